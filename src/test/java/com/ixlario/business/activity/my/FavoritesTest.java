/*
 * Tests the favourite pictures list: two pictures are liked through the backend, then unliked one
 * at a time through the row's like button and confirm dialog. Along the way it checks the
 * preview's position, the backend list ending empty, and the empty state's button opening
 * MainActivity on Tab2. Helpers such as designer, app, toast and clickRow come from MeScreens.
 */
package com.ixlario.business.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ixlario.business.R;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.tab.Tab2;
import com.ixlario.business.view.photoselector.model.PhotoItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Job 29: my favourite inspiration pictures. */
public class FavoritesTest extends MeScreens {

    private static void unlikeTheFirst(ListView list) {
        // The ListView's adapter counts its header, so position 1 is the first favourite; the row
        // is built fresh only to reach its like button.
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_like).performClick();
        // Unliking asks for confirmation first, and only the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsAndUnlikesMyFavourites() throws Exception {
        JSONObject me = designer();
        // The copy keeps the account's fields, and favorite "1" together with the image id of the
        // i-th listed picture makes each post a like.
        JSONObject like = new JSONObject(me);
        like.put("favorite", "1");
        for (int i = 0; i < 2; i++) {
            like.put("image_id", post("/udc2/inspirate/getList", like).getJSONArray("list").getJSONObject(i).get("image_id"));
            post("/udc2/inspirate/favorite", like);
        }

        FavoritesActivity favorites = open(new Intent(app, FavoritesActivity.class));
        await(() -> favorites.adapter.getCount() == 2);
        ListView list = favorites.findViewById(R.id.ListView);
        unlikeTheFirst(list);
        await(() -> favorites.adapter.getCount() == 1);
        // the preview opens on the picture still listed
        clickRow(list, 1);
        Intent preview = shadowOf(favorites).getNextStartedActivity();
        List<?> photos = (List<?>) preview.getSerializableExtra("photos");
        // The preview's position indexes its photos list and must point at the one favourite still
        // listed, not at the removed one.
        assertEquals(favorites.adapter.getItem(0).img_url,
                ((PhotoItem) photos.get(preview.getIntExtra("position", -1))).getOriginalPath());
        unlikeTheFirst(list);
        await(() -> favorites.adapter.getCount() == 0);
        await(() -> app.getString(R.string.work_detail_cacel_collect).equals(toast()));
        // The removal is confirmed on the backend too, not only in the adapter.
        assertTrue(post("/udc2/inspirate/myList", me).getJSONArray("list").isEmpty());

        FavoritesActivity empty = open(new Intent(app, FavoritesActivity.class));
        await(() -> empty.emptyLayout.getVisibility() == View.VISIBLE);
        // The empty view's button leads to MainActivity with Tab2 as its current fragment.
        click(empty, R.id.btn_collect_gift);
        MainActivity main = (MainActivity) next();
        assertTrue(main.getCrurentFragment() instanceof Tab2);
    }
}
