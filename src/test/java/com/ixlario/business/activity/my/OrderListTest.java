/*
 * Opens the order list screen and waits in list() until its pull header leaves the refreshing
 * state, so every check runs after the first load has ended. The tests then cover a real fetch,
 * after which the backend's new-order query is empty, a hand-fed success answer that fills the
 * adapter, and a cleared session that ends in a re-login toast.
 */
package com.ixlario.business.activity.my;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.base.http.ResponseInfo;
import com.base.view.pullview.AbListViewHeader;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Job 45: the alternative order list asks for the new orders (which the server then no longer counts as new). */
public class OrderListTest extends AppTest {

    private OrderListActivity list() {
        OrderListActivity a = open(new Intent(getApplication(), OrderListActivity.class));
        AbPullListView list = a.findViewById(R.id.ListView);
        // The header leaving the refreshing state marks the first load as over, whether it
        // succeeded or failed; without the wait the assertions would race the request.
        await(() -> list.getHeaderView().getState() != AbListViewHeader.STATE_REFRESHING);
        return a;
    }

    @Test
    public void fetchesTheNewOrders() throws IOException {
        JSONObject me = registeredDesigner(newPhone(), "secret1");
        backend.placeOrder(me.getString("user_id"), 1, 11, "望京花园", "150");
        assertTrue(texts(list()).contains("我的订单"));
        // A second new-order query comes back empty, which shows the screen's own fetch consumed
        // the order.
        assertTrue(post("/udc2/designer/newOrder", me).getJSONArray("list").isEmpty());
    }

    @Test
    public void ordersInTheAnswerReachTheList() {
        OrderListActivity a = list();
        // The callback gets a hand-built answer with status_code 0 and one order nested under
        // result.result, so an adapter count of 1 checks the parsing without the network.
        new OrderListCallback(a).onSuccess(new ResponseInfo<>("{\"status\":{\"status_code\":0},\"result\":"
                + "{\"result\":[{\"order_id\":\"7\",\"status\":\"1\",\"order_type\":1,\"user_id\":\"9\"}]}}"));
        assertEquals(1, a.adapter.getCount());
    }

    @Test
    public void withoutSessionShowsTheReason() {
        // Clearing the "ixlario" preferences drops the login state the app keeps there before the
        // screen opens.
        getApplication().getSharedPreferences("ixlario", 0).edit().clear().commit();
        list();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
