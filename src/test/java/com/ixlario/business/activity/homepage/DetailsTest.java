/*
 * Tests for the customer-style designer page and the work page it opens, both for a seeded
 * designer. workPage walks from one page to the other: it waits for the work row, checks that the
 * pager header opens nothing, clicks the first work, checks that the intent carries the designer's
 * id, then opens it and waits. Other tests feed an empty profile, toggle the video button, check
 * the designer cache and collect with and without a session.
 */
package com.ixlario.business.activity.homepage;

import static com.ixlario.business.activity.my.DesignerZoneTest.seededDesigner;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.base.http.ResponseInfo;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.activity.finddesigner.DesignerTest;
import com.ixlario.business.db.model.DesignerDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Jobs 48 (customer-style designer page and work page) and 50 (collect a work). */
public class DetailsTest extends AppTest {

    /** The designer page of 陈设计, as a customer opens it, and the page of the work tapped there. */
    private DesignerActivity workPage() throws IOException {
        // With store false, the login only yields the id and leaves whatever session the test set
        // up untouched.
        String chen = seededDesigner("13600000002", false);
        DetailsActivity details = open(new Intent(getApplication(), DetailsActivity.class).putExtra("user_id", chen)
                .putExtra("head_img", ""));
        await(() -> texts(details).contains("140㎡      静雅中式"));
        String seen = texts(details);
        assertTrue(seen, seen.contains("陈设计") && seen.contains("海上居装饰"));
        ListView list = details.findViewById(R.id.ListView);
        list.performItemClick(null, 1, 0); // the header with the pager opens nothing
        assertNull(shadowOf(details).getNextStartedActivity());
        list.performItemClick(null, 2, 0);
        Intent work = shadowOf(details).getNextStartedActivity();
        // The work intent carries the designer's id, the one the work page later caches.
        assertEquals(chen, work.getStringExtra("user_id"));
        DesignerActivity page = open(work);
        await(() -> texts(page).contains("140㎡      静雅中式"));
        return page;
    }

    @Test
    public void emptyProfileCountsAsNone() {
        DetailsActivity d = open(new Intent(getApplication(), DetailsActivity.class).putExtra("user_id", "1"));
        new DetailsInfoResponseHandler(d).onSuccess(new ResponseInfo<>(DesignerTest.EMPTY_PROFILE));
        // An empty info object must leave designerInfo null rather than an empty object.
        assertNull(d.designerInfo);
    }

    @Test
    public void videoButtonShowsTheActionLeft() {
        DetailsActivity d = open(new Intent(getApplication(), DetailsActivity.class).putExtra("user_id", "1"));
        ImageView start = d.findViewById(R.id.video_start);
        // The icon shows the action still available: pause after starting, then play again after
        // the second click. The shadow's resource id tells the two apart.
        start.performClick();
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(start.getDrawable()).getCreatedFromResId());
        start.performClick();
        assertEquals(android.R.drawable.ic_media_play, shadowOf(start.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showsTheWorkAndCachesItsDesigner() throws IOException {
        String seen = texts(workPage());
        assertTrue(seen, seen.contains("世纪公园·客厅      中式") && seen.contains("新中式的三居。"));
        DesignerDao dao = new DesignerDao(getApplication());
        dao.startReadableDatabase(false);
        int rows = dao.queryList("realname = ?", new String[] {"陈设计"}).size();
        dao.closeDatabase(false);
        // Exactly one cached row means loading the pages must not insert the designer twice.
        assertEquals(1, rows);
    }

    @Test
    public void collectsTheWorkForTheSignedInUser() throws IOException {
        JSONObject me = registeredDesigner(newPhone(), "secret1");
        TextView collect = workPage().findViewById(R.id.title_tvright);
        // The collect title carries a left compound drawable.
        assertNotNull(collect.getCompoundDrawables()[0]);
        collect.performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject collected = post("/udc2/works/getCollectList", me).getJSONArray("list").getJSONObject(0);
        assertEquals("静雅中式", collected.getString("work_name"));
    }

    @Test
    public void collectingWithoutSessionShowsTheReason() throws IOException {
        // Clearing the preferences removes the session, so collecting must fail with the
        // login-expired message instead of succeeding.
        getApplication().getSharedPreferences("ixlario", 0).edit().clear().commit();
        workPage().findViewById(R.id.title_tvright).performClick();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
