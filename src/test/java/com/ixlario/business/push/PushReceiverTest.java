/*
 * Sends JPush's notification-received broadcast to the app and checks what the app does with it. A
 * plain notice is stored in the notice table and lights the red dot on the Me tab, and opening the
 * notices screen clears the dot. An extra carrying ostate instead marks the matching local order
 * row with new_state "1" and stores no notice. Each database read opens a readable database
 * without a transaction and closes it right after.
 */
package com.ixlario.business.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.my.NoticeActivity;
import com.ixlario.business.db.model.NoticeDao;
import com.ixlario.business.db.model.NoticeInfo;
import com.ixlario.business.db.model.OrderDao;
import com.ixlario.business.db.model.OrderInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** N1: JPush notifications handed to the app's receiver. */
public class PushReceiverTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The category is the app's package name; extra is JSON text in JPush's extra field, and alert
     * is the message text, which a stored notice keeps as its content.
     */
    private void push(String extra, String alert) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra("cn.jpush.android.ALERT", alert));
    }

    @Test
    public void noticeIsStoredAndLightsTheMeTab() throws Exception {
        registeredDesigner(newPhone(), "secret1");
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("tab", 3));
        // The dot sits in the Me tab's title, which is why the tab is opened on index 3.
        View dot = main.getCrurentFragment().getView().findViewById(R.id.title_red);
        assertEquals(View.GONE, dot.getVisibility());

        push("{\"title\":\"系统通知\",\"add_time\":\"2024-05-01 09:30\"}", "您的资料已审核通过");
        await(() -> dot.getVisibility() == View.VISIBLE);
        NoticeDao dao = new NoticeDao(app);
        // false means no transaction is begun, and the same flag to closeDatabase means none is
        // ended.
        dao.startReadableDatabase(false);
        List<NoticeInfo> rows = dao.queryList();
        dao.closeDatabase(false);
        assertEquals(1, rows.size());
        assertEquals("您的资料已审核通过", rows.get(0).content);

        // job 30: the bell opens the notices, read from the DB, and puts the dot out
        main.getCrurentFragment().getView().findViewById(R.id.title_imgright).performClick();
        NoticeActivity notices = (NoticeActivity) next();
        assertTrue(texts(notices).contains("您的资料已审核通过"));
        // The dot goes out once the notices screen has been opened.
        await(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void orderStateMakesMainAskForNewOrders() throws Exception {
        JSONObject me = registeredDesigner(newPhone(), "secret1");
        // The order is placed for this designer on the backend first, so there is an order for the
        // push to make MainActivity fetch.
        String order = backend.placeOrder(me.getString("user_id"), 1, 11, "翠苑小区", "3000");
        // Opened without a tab extra; only its reaction to the push matters here.
        open(new Intent(app, MainActivity.class));

        push("{\"ostate\":\"1\"}", "您有新的订单");
        OrderDao orders = new OrderDao(app);
        // Polled: each check opens the database, reads the row for this order id and closes it
        // again.
        await(() -> {
            orders.startReadableDatabase(false);
            List<OrderInfo> rows = orders.queryList("order_id=?", new String[] {order});
            orders.closeDatabase(false);
            return rows.size() == 1 && "1".equals(rows.get(0).new_state);
        });
        NoticeDao notices = new NoticeDao(app);
        notices.startReadableDatabase(false);
        // The order push leaves the notice table empty.
        assertEquals(0, notices.queryList().size());
        notices.closeDatabase(false);
    }
}
