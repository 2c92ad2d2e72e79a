/*
 * Drives the gallery fragment on MainActivity tab 1 under Robolectric and checks what it shows
 * against the server. It checks the list size after picking filter chips, the title that names the
 * active filter, the like state in both the adapter and the liked list from
 * /udc2/inspirate/myList, and a toast when no session is stored. Each test starts with gallery(),
 * which opens the screen and waits for the first page. chip() reads the most recent popup window,
 * so it only works after the filter popup has been shown.
 */
package com.ixlario.business.activity.tab;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Job 16: the inspiration gallery (MainActivity tab 1): browse, filter by style or space, like. */
public class InspirationTest extends AppTest {

    /**
     * Opens MainActivity on tab index 1 and waits until the adapter holds items, so each test
     * starts from a loaded first page; the cast fails if that tab's fragment is not a Tab2.
     */
    private Tab2 gallery() {
        MainActivity m = open(new Intent(getApplication(), MainActivity.class).putExtra("tab", 1));
        Tab2 t = (Tab2) m.getCrurentFragment();
        await(() -> t.adapter.getCount() > 0);
        return t;
    }

    /**
     * Searches the most recently shown popup for the grid with the given id and returns the first
     * chip whose text equals name exactly. Only child views the grid has already created are
     * searched, and a name with no match fails the test with the name as its message.
     */
    private static View chip(int grid, String name) {
        View panel = shadowOf(getApplication()).getLatestPopupWindow().getContentView();
        GridView g = panel.findViewById(grid);
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView chip = g.getChildAt(i).findViewById(R.id.txt_gift_filter);
            if (name.equals(chip.getText().toString())) {
                return chip;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Counts the pictures the server lists as liked by this user; the IOException becomes an
     * AssertionError so callers need not declare it.
     */
    private static int liked(String userId) {
        try {
            JSONObject p = new JSONObject();
            p.put("user_id", userId);
            return post("/udc2/inspirate/myList", p).getJSONArray("list").size();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the like icon of adapter item 0. Its list position equals the header count, and
     * subtracting the first visible position gives its child index: one header with first visible
     * 0 gives child 1.
     */
    private static void like(Tab2 t) {
        ListView list = t.getView().findViewById(R.id.ListView);
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.img_like).performClick();
    }

    @Test
    public void filtersByStyleOrSpaceAndClears() throws IOException {
        registeredDesigner(newPhone(), "secret1");
        Tab2 t = gallery();
        assertEquals(10, t.adapter.getCount());
        TextView title = t.getView().findViewById(R.id.title_text);
        // The title's back button opens the filter popup; idling the main looper lets the popup
        // show before chip() looks it up.
        t.getView().findViewById(R.id.title_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chip(R.id.gridView, "现代简约").performClick();
        await(() -> t.adapter.getCount() == 3);
        assertEquals("灵感·现代简约", title.getText().toString());
        // The space chip is picked while a style is still chosen; the screen then shows one
        // picture and a title naming only the space.
        chip(R.id.gridView2, "卫生间").performClick();
        await(() -> t.adapter.getCount() == 1);
        assertEquals("灵感·卫生间", title.getText().toString());
        // Clearing the filter restores the full first page and the plain title.
        shadowOf(getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.txt_filter_clear).performClick();
        await(() -> t.adapter.getCount() == 10);
        assertEquals("灵感", title.getText().toString());
    }

    @Test
    public void likesAndUnlikesAPicture() throws IOException {
        // Registering gives the session the like request uses, and the user id whose likes are
        // counted.
        String me = registeredDesigner(newPhone(), "secret1").getString("user_id");
        Tab2 t = gallery();
        like(t);
        await(() -> liked(me) == 1);
        // Item 0 is the picture like() taps; its favorite flag is the string "1" once liked.
        assertEquals("1", t.adapter.getItem(0).favorite);
        like(t);
        // the reply to the like may come after the tap: the last reply decides the icon
        await(() -> liked(me) == 0 && "0".equals(t.adapter.getItem(0).favorite));
    }

    @Test
    public void backFromThePreviewWithoutItsPhotosKeepsTheList() {
        // Tapping a row opens the preview; calling onVisible directly plays the return from it
        // with no photos, and the adapter must still hold its 10 items.
        Tab2 t = gallery(); // opened with extras, none of them photos
        ((ListView) t.getView().findViewById(R.id.ListView)).performItemClick(null, 1, 0);
        t.onVisible();
        assertEquals(10, t.adapter.getCount());
    }

    @Test
    public void aLikeWithoutSessionShowsTheReason() {
        // Clearing the app's "ixlario" preferences removes any stored session before the screen
        // opens.
        getApplication().getSharedPreferences("ixlario", 0).edit().clear().commit();
        Tab2 t = gallery();
        like(t);
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
