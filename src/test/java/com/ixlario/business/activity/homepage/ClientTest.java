/*
 * Tests for the list of clients who collected the signed-in designer's works: opening a chat,
 * paging, and the empty state. The first two tests write a session into the "ixlario" preferences
 * before opening ClientActivity, and set up collects through backend posts.
 */
package com.ixlario.business.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.base.view.pullview.AbPullListView;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.Screens;
import com.ixlario.business.data.resolvedata.BasePersion;
import com.ixlario.business.util.Md5Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 12: the intended clients, as Tab1's shortcut opens them. */
public class ClientTest extends AppTest {

    private static ClientActivity clients() {
        return open(new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class));
    }

    @Test
    public void clientsWhoCollectedMyWorksOpenAChat() throws Exception {
        JSONObject lin = Screens.lin();
        // commit writes the session synchronously, so it is in place before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ixlario", 0).edit()
                .putString("user_id", lin.getString("user_id")).putString("uss", lin.getString("uss")).commit();
        ClientActivity a = clients();
        await(() -> texts(a).contains("阳光两居"));
        // Each row shows the client's name over the name of the work they collected.
        assertTrue(texts(a).contains("张女士\n阳光两居"));
        ((ListView) a.findViewById(R.id.client_listview)).performItemClick(null, 1, 1);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must be for a client the page shows. Its user_chat_id must be the Md5Util
        // digest of "mjk_" plus designerID, so a different prefix or id would open another
        // conversation.
        assertTrue(texts(a).contains(chat.getStringExtra("realname") + "\n"));
        assertEquals(Md5Util.getMessageDigest("mjk_" + chat.getStringExtra("designerID")),
                chat.getStringExtra("user_chat_id"));
    }

    @Test
    public void twelveClientsShowAfterLoadingMore() throws Exception {
        // 王设计's one work, collected by twelve new users
        JSONObject wang = post("/udc2/service/login", JSONObject.parseObject("{telephone:'13600000003',password:''}"));
        String work = post("/udc2/works/getList", JSONObject.parseObject("{designer_id:" + wang.getString("user_id") + "}"))
                .getJSONArray("list").getJSONObject(0).getString("work_id");
        // Twelve new accounts collect the same work, giving twelve distinct clients: ten on the
        // first page and two more after loading.
        for (int i = 0; i < 12; i++) {
            JSONObject fan = registeredDesigner(newPhone(), "secret1");
            fan.put("work_id", work);
            post("/udc2/works/collect", fan);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("ixlario", 0).edit()
                .putString("user_id", wang.getString("user_id")).putString("uss", wang.getString("uss")).commit();
        ClientActivity a = clients();
        // The first load stops at ten, and the footer click fetches the rest.
        await(() -> a.personList.size() == 10);
        ((AbPullListView) a.findViewById(R.id.client_listview)).getFooterView().performClick();
        await(() -> a.personList.size() == 12);
        // All twelve user_ids must differ, so the second page must not repeat rows from the first.
        assertEquals(12, a.personList.stream().map(BasePersion::getUser_id).distinct().count());
    }

    @Test
    public void noClientsShowsTheEmptyView() throws Exception {
        registeredDesigner(newPhone(), "secret1");
        ClientActivity a = clients();
        // layout2 going GONE shows that the empty reply was handled; layout1, the empty view, must
        // then be visible.
        await(() -> a.findViewById(R.id.client_layout2).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.client_layout1).getVisibility());
    }
}
