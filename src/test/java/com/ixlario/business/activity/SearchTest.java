/*
 * Exercises the search screen against the backend's works. search types the words and taps the
 * search text, and each test then polls for results or toasts, since answers come from other
 * threads. Tests reach into the screen's adapter for counts, items and row views, and read the
 * history table through SearchDao. Results come ten to a page and the footer loads the next page;
 * pulling past the header searches again with whatever words are typed at that moment.
 */
package com.ixlario.business.activity;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.view.pullview.AbListViewHeader;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.activity.finddesigner.DesignerDetailsActivity;
import com.ixlario.business.db.model.SearchDao;
import com.ixlario.business.util.DialogUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 41: search works, keeping the history in SQLite (SearchDao); job 42: the find-design screen. */
public class SearchTest extends AppTest {

    /**
     * The search is sent without idling the looper, so callers wait for the results themselves.
     */
    private SearchActivity search(String words) {
        SearchActivity a = open(new Intent(getApplication(), SearchActivity.class));
        ((EditText) a.findViewById(R.id.edt_search)).setText(words);
        a.findViewById(R.id.txt_search).performClick();
        return a;
    }


    @Test
    public void searchListsMatchingWorksAndKeepsTheWords() {
        SearchActivity a = search("中式");
        await(() -> texts(a).contains("静雅中式"));
        assertFalse(texts(a).contains("阳光两居"));
        // the avatar of a result opens the designer's page
        ListView list = a.findViewById(R.id.ListView);
        // Child views are counted from the first visible row, so the header count minus the first
        // visible position gives the row of result 0.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals("中式", ((TextView) row.findViewById(R.id.designer_irem_style)).getText().toString());
        // the row reused for a work whose designer has no photo drops the head it showed
        ImageView head = row.findViewById(R.id.designer_irem_head);
        // Waits until the loaded avatar bitmap, 1 pixel wide here, is the one shown rather than a
        // placeholder.
        await(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 1);
        Drawable shown = head.getDrawable();
        a.adapter.getItem(0).designer_photo = "";
        // Binding item 0 into the same row with an empty photo must replace the drawable instead
        // of keeping the old head.
        a.adapter.getView(0, row, list);
        assertNotSame(shown, head.getDrawable());
        row.findViewById(R.id.designer_irem_head).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(DesignerDetailsActivity.class.getName(), started.getComponent().getClassName());
        // the words are a row of TSearchHistoryInfo, shown when the screen opens again
        SearchActivity again = open(new Intent(a, SearchActivity.class));
        assertTrue(texts(again).contains("中式"));
    }

    @Test
    public void pullingTheResultsDownSearchesAgain() {
        SearchActivity a = search("中式");
        await(() -> texts(a).contains("静雅中式"));
        ((EditText) a.findViewById(R.id.edt_search)).setText("两居");
        AbPullListView list = a.findViewById(R.id.ListView);
        long t = SystemClock.uptimeMillis();
        // A down, a small move, a 600-pixel drag and an up pull the list well past its header,
        // which starts a refresh with the words now typed.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_UP, 600}}) {
            list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 0, e[1], 0));
        }
        // Waits until the new results show and the header has left its refreshing state.
        await(() -> texts(a).contains("阳光两居") && list.getHeaderView().getState() != AbListViewHeader.STATE_REFRESHING);
        assertFalse(texts(a).contains("静雅中式"));
    }

    @Test
    public void twelveResultsShowInOrderAfterLoadingMore() throws Exception {
        String designer = registeredDesigner(newPhone(), "secret1").getString("user_id");
        for (int i = 0; i < 12; i++) {
            backend.publishWork(designer, "样板间" + i);
        }
        SearchActivity a = search("样板间");
        // The first page holds 10 of the 12 works, and the footer click loads the other two.
        await(() -> a.adapter.getCount() == 10);
        ((AbPullListView) a.findViewById(R.id.ListView)).getFooterView().performClick();
        await(() -> a.adapter.getCount() == 12);
        for (int i = 0; i < 12; i++) {
            assertEquals("样板间" + i, a.adapter.getItem(i).work_name);
        }
        // a new search pages from its own first page
        click(a, R.id.txt_search);
        // Searching again starts over from page one, so the count drops back to 10 instead of
        // growing.
        await(() -> a.adapter.getCount() == 10);
        ((AbPullListView) a.findViewById(R.id.ListView)).getFooterView().performClick();
        await(() -> a.adapter.getCount() == 12);
    }

    @Test
    public void emptyWordsAreNotSearched() {
        // Empty words are refused before any request is sent, so the toast is already there
        // without waiting.
        search("");
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyRowsAreDeletedOneOrAll() {
        // Two searches leave two history rows for the reopened screen to list.
        search("北欧").finish();
        search("田园").finish();
        SearchActivity a = open(new Intent(getApplication(), SearchActivity.class));
        ListView list = a.findViewById(R.id.ListView);
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.btn_delete).performClick();
        confirm();
        // The DAO reads the same SQLite table directly, so the counts prove the deletes reached
        // the database: one row, then all of them.
        SearchDao dao = new SearchDao(a);
        dao.startReadableDatabase(false);
        assertEquals(1, dao.queryList().size());
        a.findViewById(R.id.btn_search_clear).performClick();
        confirm();
        assertEquals(0, dao.queryList().size());
        dao.closeDatabase(false);
    }

    @Test
    public void findDesignOpensWithItsTitle() {
        // job 42, a stub screen: title, filter and search icons, nothing to tap yet
        SearchDesign a = open(new Intent(getApplication(), SearchDesign.class));
        assertTrue(texts(a).startsWith("找设计\n"));
    }

    @Test
    public void searchErrorShowsItsReasonAndClosesTheDialog() throws Exception {
        // A reply with status 40000 and a reason; the screen must toast that reason and close its
        // progress dialog.
        HttpServer server = AccountTest.answering("/udc2/works/search",
                "{\"status\":{\"status_code\":40000,\"status_reason\":\"参数错误\"},\"result\":\"\"}");
        search("中式");
        await(() -> "参数错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DialogUtil.progressDialog.isShowing());
        server.stop(0);
    }
}
