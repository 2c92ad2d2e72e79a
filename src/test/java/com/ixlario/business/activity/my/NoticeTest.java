/*
 * Drives the notices screen against the backend: an order placed for the designer must show up as
 * a new-order notice after a pull-to-refresh, land in the local notice table, and open in its own
 * alert screen. A second pull must add only the newer notice. A cut network must end the refresh
 * with the net_error toast.
 */
package com.ixlario.business.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ixlario.business.R;
import com.ixlario.business.db.model.NoticeDao;

import org.junit.Test;

/** Job 30: system notices, fetched on pull-to-refresh, and one opened. */
public class NoticeTest extends MeScreens {

    @Test
    public void refreshFetchesNoticesAndOpensOne() throws Exception {
        JSONObject me = designer();
        // The order id the backend returns is embedded in the notice text, so the waits below
        // match on it.
        String order = backend.placeOrder(me.getString("user_id"), 1, 11, "翠苑小区", "3000");
        NoticeActivity notices = open(new Intent(app, NoticeActivity.class));
        notices.onRefresh();
        await(() -> texts(notices).contains("您有一个新订单（" + order + "），地址：翠苑小区"));
        NoticeDao dao = new NoticeDao(app);
        // Each open is paired with a close; the same dao is reopened further down for the second
        // count.
        dao.startReadableDatabase(false);
        assertEquals("新订单", dao.queryList().get(0).title);
        dao.closeDatabase(false);

        // clickRow counts header rows in its position, and the alert opened from position 1 must
        // carry the first order's address.
        clickRow(notices.findViewById(R.id.ListView), 1);
        NoticeAlertActivity notice = (NoticeAlertActivity) next();
        assertTrue(texts(notice).contains("翠苑小区"));

        // the next pull brings only what is new, and the store keeps each notice once
        String second = backend.placeOrder(me.getString("user_id"), 1, 12, "望京花园", "3000");
        notices.onRefresh();
        await(() -> texts(notices).contains("您有一个新订单（" + second + "）"));
        dao.startReadableDatabase(false);
        // Two orders must give exactly two stored rows, so a second copy of the first notice would
        // fail the count.
        assertEquals(2, dao.queryList().size());
        dao.closeDatabase(false);
    }

    @Test
    public void failedRefreshSaysSo() throws Exception {
        designer();
        NoticeActivity notices = open(new Intent(app, NoticeActivity.class));
        breakNetwork();
        notices.onRefresh();
        // breakNetwork sends the request to a prefix the backend answers with 404, and the wait
        // passes once that failure reaches the screen as net_error.
        await(() -> app.getString(R.string.net_error).equals(toast()));
    }
}
