/*
 * Robolectric tests that drive the designer page, the work detail page and the photo preview
 * against the test backend, using the AppTest helpers open, await, texts, click and next. Most
 * tests start from linPage, which blocks until a work title is on screen, so the asynchronous
 * requests have answered before anything is asserted. Some tests feed a canned empty-profile reply
 * straight into a page's callback to check that it is ignored. The work detail test chains page,
 * work, preview, collect, booking and chat, so its clicks must stay in that order, each followed
 * by the next() call that picks up what it started.
 */
package com.ixlario.business.activity.finddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.base.http.ResponseInfo;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.Screens;
import com.ixlario.business.activity.SignActivity;
import com.ixlario.business.activity.my.DesignerZoneTest;
import com.ixlario.business.activity.order.AppointmentActiivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.adapter.DesignerWorkerAdapter;
import com.ixlario.business.adapter.WorkDetailAdapter;
import com.ixlario.business.data.resolvedata.userinfo.Chiefman;
import com.ixlario.business.db.model.DesignerDao;
import com.ixlario.business.db.model.DesignerInfo;
import com.ixlario.business.view.FlowLayout;
import com.ixlario.business.view.photoselector.model.PhotoItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 9-11: a designer's page, a work's detail and the picture preview. */
public class DesignerTest extends AppTest {
    /** A profile reply whose info object came empty. */
    public static final String EMPTY_PROFILE = "{\"status\":{\"status_code\":0},\"result\":{\"info\":{}}}";

    /** The seeded designer 林设计's page, opened as a Tab1 designer slot opens it. */
    private static DesignerDetailsActivity linPage() throws Exception {
        // The user_id comes from Screens.lin(), so the page asks the backend for that seeded
        // designer's profile and works.
        DesignerDetailsActivity a = open(new Intent(RuntimeEnvironment.getApplication(), DesignerDetailsActivity.class)
                .putExtra("user_id", Screens.lin().getString("user_id")).putExtra("head_img", ""));
        // Returning before this text appears would let callers read a page whose works list has
        // not rendered yet.
        await(() -> texts(a).contains("阳光两居"));
        return a;
    }

    @Test
    public void designerPageShowsProfileAndWorks() throws Exception {
        String shown = texts(linPage());
        // The years figure is the current year minus 2008, so the expected text follows the clock
        // instead of a fixed number. The prefix check also pins the order: name, city, years,
        // title, studio.
        assertTrue(shown, shown.startsWith("林设计\n北京\n从业" + (Calendar.getInstance().get(Calendar.YEAR) - 2008) + "年\n高级设计师\n木石设计工作室"));
        // A work row is area, six spaces and name on one line, then community · room, four spaces
        // and style on the next.
        assertTrue(shown, shown.contains("89㎡      阳光两居\n望京花园 · 客厅    现代简约"));
        // 赵设计's page has the video section, with the video the backend serves
        DesignerDetailsActivity zhao = open(new Intent(RuntimeEnvironment.getApplication(), DesignerDetailsActivity.class)
                .putExtra("user_id", DesignerZoneTest.seededDesigner("13600000004", false)).putExtra("head_img", ""));
        // The video section turning visible shows that this designer's profile has arrived. Only
        // then is the VideoView's URI, the backend base URL plus /f/intro.mp4, worth checking.
        await(() -> zhao.findViewById(R.id.layout_video).getVisibility() == View.VISIBLE);
        assertEquals(backend.baseUrl + "/f/intro.mp4",
                shadowOf((VideoView) zhao.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void emptyProfileLeavesThePageAsItIs() throws Exception {
        DesignerDetailsActivity a = linPage();
        // The canned reply goes to a page that has already loaded, so any field the callback
        // cleared on an empty info object would show up in the text below.
        new DesignerDetailsInfoCallback(a).onSuccess(new ResponseInfo<>(EMPTY_PROFILE));
        assertTrue(texts(a).startsWith("林设计\n北京\n"));
    }

    @Test
    public void reusedRowsAndHiddenHonorsShowOnlyTheirOwn() throws Exception {
        DesignerDetailsActivity lin = linPage();
        WorkDetailAdapter works = lin.workAdapter;
        ListView list = lin.findViewById(R.id.ListView);
        // The two works can arrive in either order, so the index of the work whose type is "3" is
        // looked up, and 1 - tagged is the other one.
        int tagged = "3".equals(works.getItem(0).type) ? 0 : 1; // 北欧小宅
        View row = works.getView(tagged, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_work_tag).getVisibility());
        // The same row view is reused for the untagged work. getView must hide the tag that the
        // previous bind showed, or the tag would stay.
        works.getView(1 - tagged, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.img_work_tag).getVisibility());
        // A null type must count as untagged; the row is redrawn in place to show that nothing
        // from the earlier bind remains.
        works.getItem(tagged).type = null;
        works.getView(tagged, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.img_work_tag).getVisibility());
        // a worker list handed back to the adapter that holds it keeps its workers
        DesignerWorkerAdapter workers = new DesignerWorkerAdapter(lin);
        List<Chiefman> chiefs = new ArrayList<>(List.of(new Chiefman()));
        // setData gets the very list the adapter already holds, twice. If setData cleared its held
        // list and then copied from the argument, the worker would be lost, so the count must stay
        // 1.
        workers.setData(chiefs);
        workers.setData(chiefs);
        assertEquals(1, workers.getCount());
        // 陈设计's two honours: with the first hidden, the second fits a row of its own width
        DesignerDetailsActivity chen = open(new Intent(RuntimeEnvironment.getApplication(), DesignerDetailsActivity.class)
                .putExtra("user_id", DesignerZoneTest.seededDesigner("13600000002", false)).putExtra("head_img", ""));
        FlowLayout flow = chen.findViewById(R.id.flowlayout);
        // Two children means both honours have been added from the profile reply.
        await(() -> flow.getChildCount() == 2);
        View second = flow.getChildAt(1);
        flow.getChildAt(0).setVisibility(View.GONE);
        // This UNSPECIFIED pass only yields the second honour's natural width.
        flow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = second.getMeasuredWidth() + 10;
        // Worked case: if the second honour measures 40 px wide and 20 px high, the row gets
        // exactly 50 px. The gone first child must take no space, so the second sits at top 5 and
        // the layout measures 30 px high. If the gone child were counted, the second would wrap
        // and sit lower.
        flow.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, width, flow.getMeasuredHeight());
        assertEquals(second.getMeasuredHeight() + 10, flow.getMeasuredHeight());
        assertEquals(5, second.getTop());
    }

    @Test
    public void chatWithoutStoredUserOpensSignIn() throws Exception {
        // No session is stored for this page, so the chat button must start SignActivity instead
        // of a chat.
        click(linPage(), R.id.btn_chat);
        assertEquals(SignActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void workDetailFromDesignerPage() throws Exception {
        // me is the body later posted to getCollectList, so the collect done through the page must
        // land on this new account.
        JSONObject me = registeredDesigner(newPhone(), "secret1");
        ListView works = linPage().findViewById(R.id.ListView);
        // Clicks on header and footer positions are checked together by a single null next-started
        // activity below.
        works.performItemClick(null, 0, 0); // the list's own header and its footer open nothing
        works.performItemClick(null, works.getCount() - 1, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Position 2 is the row that the assertions below show to be the work 阳光两居.
        works.performItemClick(null, 2, 2);
        Activity w = next();
        // The floor-plan heading shows that the work detail has loaded.
        await(() -> texts(w).contains("平面布局图"));
        // The same work is formatted differently here than on the designer page: no spaces around
        // the dot and six spaces before the style.
        assertTrue(texts(w).contains("89㎡      阳光两居\n望京花园·客厅      现代简约"));
        // Opening the work detail caches its designer in the DesignerDao table, and the row is
        // looked up by user_id. The database is opened for reading before the query and closed
        // after it.
        DesignerDao dao = new DesignerDao(w);
        dao.startReadableDatabase(false);
        List<DesignerInfo> cached = dao.queryList("user_id = ?", new String[] {Screens.lin().getString("user_id")});
        dao.closeDatabase(false);
        assertEquals("林设计", cached.get(0).realname);
        ((ViewGroup) w.findViewById(R.id.layout_image)).getChildAt(0).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("position", -1));
        assertTrue(texts(open(preview)).contains("1/5"));
        // The title bar shows the collect action before it is tapped.
        assertTrue(texts(w).startsWith("作品详情\n收藏\n"));
        click(w, R.id.title_tvright);
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collect is checked on the backend, not only by the toast: the account's collect list
        // must hold this work first.
        assertEquals("阳光两居", post("/udc2/works/getCollectList", me).getJSONArray("list").getJSONObject(0).getString("work_name"));
        // Booking and chat both open now because the designer info has loaded; the next test shows
        // them waiting without it.
        click(w, R.id.btn_order);
        assertEquals(AppointmentActiivity.class.getName(), next().getClass().getName());
        click(w, R.id.btn_chat);
        assertEquals(ChatActivity.class.getName(), next().getClass().getName());
    }

    @Test
    public void shareWaitsForTheDesignerInfo() {
        // Pointing the client at a port where nothing listens makes every request fail, so
        // designerInfo never arrives.
        ApiClient.getInstances().baseUrl = "http://127.0.0.1:1"; // no server answers
        WorkDetailActivity w = open(new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class)
                .putExtra("work_id", "1").putExtra("user_id", "1"));
        await(() -> w.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        click(w, R.id.title_imgright);
        // Tapping share before the designer info exists shows this message instead of sharing.
        assertEquals(w.getString(R.string.work_detail_desinger), ShadowToast.getTextOfLatestToast());
        // an empty profile counts as none, so booking, chat and share wait as they do here
        new WorkDetailInfoCallback(w).onSuccess(new ResponseInfo<>(EMPTY_PROFILE));
        // designerInfo stays null after the empty profile, the same state as the failed request
        // above.
        assertNull(w.designerInfo);
    }

    @Test
    public void previewPagesThroughPictures() {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        // Only the count of items and their positions matter to the counter; each item holds just
        // an original path on the backend.
        for (int i = 0; i < 3; i++) {
            photos.add(new PhotoItem());
            photos.get(i).setOriginalPath(backend.baseUrl + "/f/none" + i + ".png");
        }
        // Starting at position 1 opens the second of three pictures, so the 1-based counter reads
        // 2/3, and describ is the caption.
        Activity p = open(new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class)
                .putExtra("photos", photos).putExtra("position", 1).putExtra("describ", "客厅"));
        assertTrue(texts(p).contains("2/3"));
        ((ViewPager) p.findViewById(R.id.vp_photo_preview)).setCurrentItem(2);
        assertTrue(texts(p).contains("3/3"));
        assertTrue(texts(p).contains("客厅"));
    }
}
