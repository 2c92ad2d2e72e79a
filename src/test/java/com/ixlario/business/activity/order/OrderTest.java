/*
 * Robolectric tests of the orders tab in MainActivity and the order screens it opens, run against
 * the test backend that AppTest provides. Most tests seed a designer with one order through
 * Screens.designerWithOrder, then call ordersTab, which waits for the given text before they
 * follow a row into the order screens. status() reads the order's status from getOrderInfo, so
 * progress is checked on the backend as well as on screen. signContract walks the three-step
 * signing form, and pull replays a finger drag on an AbPullListView to start its refresh. Some
 * tests point ApiClient's baseUrl at failing paths to exercise the error handling.
 */
package com.ixlario.business.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.base.view.pullview.AbListViewFooter;
import com.base.view.pullview.AbListViewHeader;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.Screens;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.User.UserCenterActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.adapter.OrderAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.fragment.DesignFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 19-23 and N2: the orders tab and the order screens it opens. */
public class OrderTest extends AppTest {

    /** MainActivity on the orders tab, once the list shows the text. */
    private static MainActivity ordersTab(String shows) {
        // setup() drives the activity through create, start and resume so the tabs exist before
        // the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_layout5);
        await(() -> texts(main).contains(shows));
        return main;
    }

    /** Taps the first order row and opens the screen it starts. */
    private static Activity openFirstOrder(MainActivity main) {
        ListView list = main.findViewById(R.id.orderlist_listview);
        // Position 1 is the first order, as position 0 belongs to the list header.
        list.performItemClick(null, 1, 1);
        return next();
    }

    /** Fills the three steps of the signing form and makes the contract. */
    private static void signContract(Activity m, String total) {
        type(m, R.id.sign_a_name, "张女士");
        type(m, R.id.sign_a_id, "110101199001011234");
        click(m, R.id.sign_a_next);
        // Each step waits for the next section's heading so the typing lands on the fields of the
        // step that is shown.
        await(() -> texts(m).contains("设计师信息"));
        type(m, R.id.sign_b_name, "设计师");
        type(m, R.id.sign_b_id, "110101198001011234");
        click(m, R.id.sign_b_next);
        await(() -> texts(m).contains("合同信息"));
        type(m, R.id.sign_c_allmon, total);
        type(m, R.id.sign_c_size, "89");
        type(m, R.id.sign_c_address, "望京花园3号楼");
        // Only submits the contract; callers wait for the outcome themselves.
        click(m, R.id.sign_c_contract);
    }

    private static int status(JSONObject d) throws Exception {
        // In the first test this value goes from 2 once the contract is made to 3 once the
        // invitation is sent.
        return post("/udc2/designer/getOrderInfo", d).getJSONObject("info").getIntValue("status");
    }

    @Test
    public void orderGoesFromPlacedToContractSent() throws Exception {
        JSONObject d = Screens.designerWithOrder(1, "150");
        MainActivity main = ordersTab("预约成功");
        assertTrue(texts(main).contains("张女士"));
        Activity m = openFirstOrder(main);
        await(() -> texts(m).contains("住宅-中型-￥150/㎡\n服务地址：\n望京花园"));
        click(m, R.id.room_order_refund);
        await(() -> texts(m).contains("业主信息"));
        // Next with empty fields gives the incomplete-information toast and stays on the first
        // step.
        click(m, R.id.sign_a_next);
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        signContract(m, "8000");
        // With a total of 8000, the screen asks the client for a first payment of 1000.
        await(() -> texts(m).contains("邀请业主支付首款：1000元"));
        assertEquals("生成合约", ShadowToast.getTextOfLatestToast());
        assertEquals(2, status(d));
        click(m, R.id.sign_pay);
        await(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, status(d));
        // Leaving and re-entering the tab reloads the list, so the row now shows the in-progress
        // text.
        click(main, R.id.tab_layout1);
        click(main, R.id.tab_layout5);
        await(() -> texts(main).contains("订单正在进行"));
    }

    @Test
    public void twelveOrdersShowInOrderAfterLoadingMore() throws Exception {
        JSONObject d = Screens.designerWithOrder(1, "150");
        // The seeded order is the oldest and each new order is put at the front, leaving ids
        // newest first, the order the list is expected to show.
        List<String> ids = new ArrayList<>(List.of(d.getString("order_id")));
        for (int i = 0; i < 11; i++) {
            ids.add(0, backend.placeOrder(d.getString("user_id"), 1, 12, "望京花园", "150"));
        }
        AbPullListView list = ordersTab("预约成功").findViewById(R.id.orderlist_listview);
        OrderAdapter orders = (OrderAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds 10 orders, and the footer click loads the remaining 2.
        await(() -> orders.getCount() == 10);
        list.getFooterView().performClick();
        await(() -> orders.getCount() == 12);
        for (int i = 0; i < 12; i++) {
            assertEquals(ids.get(i), orders.getItem(i).order_id);
        }
        // a row reused for an order whose user is not in the batch answer keeps no name of the first
        View row = orders.getView(0, null, list);
        assertEquals("张女士", ((TextView) row.findViewById(R.id.tv1_designer_name)).getText().toString());
        // A user_id of 0 takes the second order's user out of the batch answer.
        orders.getItem(1).user_id = "0";
        orders.getView(1, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv1_designer_name)).getText().toString());
    }

    /** Pulls the list down from its top, as a finger does. */
    private static void pull(AbPullListView list) {
        list.scrollListBy(-list.getHeight()); // to its top: out of touch mode the list keeps its first row selected
        // All four events share one timestamp; the 600-pixel drag is what leaves the header
        // refreshing, as the callers assert.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_UP, 600}}) {
            // Events go straight to onTouchEvent with x fixed at 0, bypassing touch dispatch.
            list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 0, e[1], 0));
        }
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerOfEachPage() throws Exception {
        JSONObject d = Screens.designerWithOrder(1, "150");
        // Every request in this test goes to the failing /down path, so only the failure path can
        // end each refresh.
        ApiClient.getInstances().baseUrl = backend.baseUrl + "/down";
        for (int state : new int[] {2, 7}) {
            MeasureActivity m = open(new Intent(RuntimeEnvironment.getApplication(), MeasureActivity.class)
                    .putExtra("order_id", d.getString("order_id")).putExtra("state", state));
            // State 2 shows two pull lists, room and design, while state 7 shows only the
            // completed list; each must stop its own spinner.
            for (int id : state == 2 ? new int[] {R.id.room_ListView, R.id.design_ListView} : new int[] {R.id.complete_ListView}) {
                AbPullListView list = m.findViewById(id);
                pull(list);
                // Asserting refreshing first means the later await proves the failure reset the
                // header, not that it never started.
                assertEquals(AbListViewHeader.STATE_REFRESHING, list.getHeaderView().getState());
                await(() -> list.getHeaderView().getState() != AbListViewHeader.STATE_REFRESHING);
            }
        }
    }

    @Test
    public void anOrderInfoArrivingAfterTheScreenIsLeftIsShownWithoutCrash() throws Exception {
        JSONObject d = Screens.designerWithOrder(1, "150");
        ActivityController<MeasureActivity> c = Robolectric.buildActivity(MeasureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeasureActivity.class)
                        .putExtra("order_id", d.getString("order_id")).putExtra("state", 2)).setup();
        // The fragment at index 1 is the design fragment, kept after its activity is destroyed.
        DesignFragment design = (DesignFragment) c.get().fragments.get(1);
        c.pause().stop().destroy();
        // as the order info of an order in design (4) or paid (6) does
        design.setType(4);
        // The test passes when neither late update throws.
        design.setType(6);
    }

    @Test
    public void anEmptyNextPageLeavesTheOrdersShown() throws Exception {
        JSONObject d = Screens.designerWithOrder(1, "150");
        // Nine more orders make ten, exactly one full first page, so the next page comes back
        // empty.
        for (int i = 0; i < 9; i++) {
            backend.placeOrder(d.getString("user_id"), 1, 12, "望京花园", "150");
        }
        MainActivity main = ordersTab("预约成功");
        AbPullListView list = main.findViewById(R.id.orderlist_listview);
        await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10);
        list.getFooterView().performClick();
        // Once the footer stops loading, the empty-list message must not have replaced the ten
        // orders.
        await(() -> list.getFooterView().getState() != AbListViewFooter.STATE_LOADING);
        assertFalse(texts(main).contains("暂无订单"));
    }

    @Test
    public void contractPageOpensForEditing() throws Exception {
        JSONObject d = Screens.designerWithOrder(1, "150");
        // The contract fields are merged into the order JSON so createContract and sendContract
        // have all they need.
        d.putAll(JSONObject.parseObject("{total_price:'8000',size:'89',address:'望京',user_name:'业主',"
                + "user_cardno:'1',designer_name:'设计师',designer_cardno:'2'}"));
        post("/udc2/order/createContract", d);
        post("/udc2/order/sendContract", d);
        // The order's client id is what goes in the designer_id extra below.
        String client = post("/udc2/designer/getOrderInfo", d).getJSONObject("info").getString("user_id");
        // as a Tab5 row of this order opens it
        MeasureActivity m = open(new Intent(RuntimeEnvironment.getApplication(), MeasureActivity.class)
                .putExtra("order_id", d.getString("order_id")).putExtra("state", 2).putExtra("designer_id", client));
        await(() -> texts(m).contains("邀请业主签约"));
        // The title's right image opens the help page, which loads a fixed page and shows no edit
        // action.
        click(m, R.id.title_imgright);
        ContractActivity help = (ContractActivity) next();
        assertEquals("http://www.service-portal.example/serviceforB.html",
                shadowOf((WebView) help.findViewById(R.id.contract_web)).getLastLoadedUrl());
        assertFalse(texts(help).contains("修改"));
        click(m, R.id.sign_contract_tv);
        // The for-result request is peeked before next() takes the started activity, so its Intent
        // can later carry the result back.
        Intent asked = shadowOf(m).peekNextStartedActivityForResult().intent;
        ContractActivity contract = (ContractActivity) next();
        String shown = texts(contract);
        assertTrue(shown, shown.contains("订单帮助") && shown.contains("修改"));
        assertEquals(backend.baseUrl + "/contract/" + d.getString("order_id"),
                shadowOf((WebView) contract.findViewById(R.id.contract_web)).getLastLoadedUrl());
        // The edit action finishes the contract screen with a result; receiveResult hands it to
        // the order screen, which then reopens the signing form.
        click(contract, R.id.title_tvright);
        shadowOf(m).receiveResult(asked, shadowOf(contract).getResultCode(), shadowOf(contract).getResultIntent());
        await(() -> texts(m).contains("业主信息"));
        // the contract, already sent, is changed and made again
        signContract(m, "9000");
        await(() -> "生成合约".equals(ShadowToast.getTextOfLatestToast()));
        // Remaking the sent contract with 9000 replaces the earlier total of 8000 on the backend.
        assertEquals(9000, post("/udc2/designer/getOrderInfo", d).getJSONObject("info").getIntValue("total_price"));
    }

    @Test
    public void newOrderShowsBadgeAndRowDotUntilOpened() throws Exception {
        Screens.designerWithOrder(1, "150");
        MainActivity main = ordersTab("预约成功");
        View badge = main.findViewById(R.id.tv_order_number);
        assertEquals(View.GONE, badge.getVisibility());
        // The new-order broadcast shows the badge on the orders tab.
        main.sendBroadcast(new Intent("com.ixlario.business.neworder"));
        await(() -> badge.getVisibility() == View.VISIBLE);
        click(main, R.id.tab_layout1);
        click(main, R.id.tab_layout5);
        // After a reload, the row carries a new-order dot.
        await(() -> main.findViewById(R.id.img1_order_new).getVisibility() == View.VISIBLE);
        openFirstOrder(main);
        // Opening the order clears the badge at once, and after another reload the dot is gone
        // too.
        assertEquals(View.GONE, badge.getVisibility());
        click(main, R.id.tab_layout1);
        click(main, R.id.tab_layout5);
        await(() -> main.findViewById(R.id.img1_order_new).getVisibility() == View.GONE);
    }

    @Test
    public void wholePackageOrderAndClientCentre() throws Exception {
        // Type 3 with an empty price seeds a whole-package order whose first payment already shows
        // as paid.
        Screens.designerWithOrder(3, "");
        Activity m = openFirstOrder(ordersTab("张女士"));
        await(() -> texts(m).contains("1000元  已支付"));
        assertTrue(texts(m).contains("整装服务\n服务地址：\n望京花园"));
        assertEquals("张女士", ((TextView) m.findViewById(R.id.measure1_tv_name)).getText().toString());
        // phone fills in asynchronously, and the dial dialog below shows it in its message.
        await(() -> !((MeasurementsActivity) m).phone.isEmpty());
        click(m, R.id.measure1_tv_phone);
        assertEquals("是否需要联系用户\n13900000001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(m, R.id.measure1_tv_speak);
        // The chat id from the order screen is kept so the user centre's chat can be compared with
        // it.
        String chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("user_chat_id");
        click(m, R.id.measure1_head);
        Activity centre = next();
        await(() -> texts(centre).contains("阳光两居"));
        assertTrue(texts(centre).startsWith("张女士\n"));
        // the user centre chats with the client under the same chat id as the order screen
        click(centre, R.id.usercenter_tele);
        assertEquals(chat, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("user_chat_id"));
    }

    @Test
    public void clientCentreStopsItsRefreshWhenTheListIsRefusedOrUnreachable() {
        // user_id 0 makes the backend refuse with a user-does-not-exist toast.
        Activity centre = open(new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("user_id", "0"));
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        AbPullListView list = centre.findViewById(R.id.usercollection_listview);
        // First the reachable backend, which refuses user 0, then a /gone path; in both cases the
        // refresh must end.
        for (String url : new String[] {backend.baseUrl, backend.baseUrl + "/gone"}) {
            ApiClient.getInstances().baseUrl = url;
            long t = SystemClock.uptimeMillis();
            for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 10},
                    {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
                list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 0, e[1], 0));
            }
            assertEquals(AbListViewHeader.STATE_REFRESHING, list.getHeaderView().getState());
            await(() -> list.getHeaderView().getState() != AbListViewHeader.STATE_REFRESHING);
        }
    }
}
