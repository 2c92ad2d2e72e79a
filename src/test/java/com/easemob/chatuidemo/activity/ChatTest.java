/*
 * Drives the chat features end to end against the chat service. One test logs a registered
 * designer in and follows the chat tab's conversation list and unread badge through reading,
 * replying and receiving a client's message. The other sends from the chat screen to a client
 * account, then logs in as that client to read it. Both tests build their users through AppTest
 * helpers and wait for asynchronous results with await.
 */
package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.activity.AccountTest;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.SignActivity;
import com.ixlario.business.util.Md5Util;
import com.ixlario.business.util.UserInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat tab and the chat screen, for a designer who registered and completed the profile.
 */
public class ChatTest extends AppTest {

    /** The text the first row of the conversation list shows in the view id, or null when hidden. */
    static String row(ListView list, int id) {
        // Only the first row is read; a view that is not VISIBLE counts as absent.
        View v = list.getChildAt(0).findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    @Test
    public void chatTabListsWelcomeAndFollowsWhatIsReadAndSent() throws Exception {
        String phone = newPhone();
        JSONObject user = registeredDesigner(phone, "secret1");
        // the profile completed: the backend holds it and the chat account exists, as PerfectdataActivity leaves them
        user.put("nickname", "林设计");
        post("/udc2/designer/finishInfo", user);
        // The designer's chat account is named by the MD5 of "mjk_" plus the user id, and its
        // password is the uss.
        String account = Md5Util.getMessageDigest("mjk_" + user.getString("user_id"));
        EMChatManager.getInstance().createAccountOnServer(account, user.getString("uss"));

        AccountTest.logIn(Robolectric.buildActivity(SignActivity.class).setup().get(), phone, "secret1");
        // A one-slot array lets the lambda store the intent it finds.
        Intent[] started = new Intent[1];
        // Login starts MainActivity asynchronously, so the test waits for the started intent and
        // then builds MainActivity from it.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        MainActivity main = controller.get();
        TextView badge = (TextView) main.findViewById(R.id.tv_chat_number);
        // Even before the chat tab is opened, the badge counts one unread message, the welcome row
        // checked below.
        assertEquals("1", badge.getText().toString());
        click(main, R.id.tab_layout3);
        ListView list = (ListView) main.findViewById(R.id.chat_history_list);
        await(() -> list.getChildCount() == 1);
        assertEquals("客服小美", row(list, R.id.chat_row_name));
        assertEquals("1", row(list, R.id.chat_row_unread));

        // MainActivity is paused and stopped as a switch to the chat screen would do, so its later
        // restart is what the list and badge must react to.
        controller.pause().stop();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity chat = next();
        // Opening the conversation counts it as read, so the badge hides while MainActivity is
        // still stopped.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        type(chat, R.id.chat_input, "您好，我想约量房");
        click(chat, R.id.chat_send);
        await(() -> texts(chat).contains("您好，我想约量房"));
        chat.finish();
        controller.restart().resume();
        await(() -> "您好，我想约量房".equals(row(list, R.id.chat_row_message)));
        // After the reply, the row shows the sent text as its last message and no unread count.
        assertEquals(null, row(list, R.id.chat_row_unread));
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // a client writes from its own device to the name the app's chat entries give the designer
        String client = Md5Util.getMessageDigest("mjk_c" + user.getString("user_id"));
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.setFrom(client);
        // The receiver id comes from ChatActivity.extras, so the test uses the app's own naming
        // for the designer rather than a copy of it.
        m.setReceipt(ChatActivity.extras(user.getString("user_id"), "", "").getString("user_chat_id"));
        m.addBody(new TextMessageBody("周末可以来量房吗？"));
        // The row shows this nickname attribute as the sender's name, as asserted below.
        m.setAttribute("nickname", "张女士");
        EMChatManager.getInstance().sendMessage(m, null);
        await(() -> "周末可以来量房吗？".equals(row(list, R.id.chat_row_message)));
        assertEquals("张女士", row(list, R.id.chat_row_name));
        // The new unread message brings the badge back to 1.
        assertEquals("1", badge.getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping the row opens the chat with the client, whose account is passed as user_chat_id.
        assertEquals(client, next().getIntent().getStringExtra("user_chat_id"));
    }

    @Test
    public void chatWithClientReachesTheClient() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject user = registeredDesigner(newPhone(), "secret1");
        String me = user.getString("user_id");
        UserInfoUtil.setName(app, "林设计");
        EMChatManager service = EMChatManager.getInstance();
        // Here the designer's chat account is the bare user id, which is why the client finds the
        // conversation under it below.
        service.createAccountOnServer(me, user.getString("uss"));
        service.login(me, user.getString("uss"), null);
        // the client's chat account, named as ClientActivity names it
        String clientChat = Md5Util.getMessageDigest("mjk_c" + me);
        service.createAccountOnServer(clientChat, "pw");

        // The extras mirror a client entry: designerID is the user id with a "c" prefix, and
        // user_chat_id is the client's chat account.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("designerID", "c" + me)
                .putExtra("head_img", "").putExtra("realname", "王女士").putExtra("user_chat_id", clientChat);
        Activity chat = open(intent);
        type(chat, R.id.chat_input, "明天上午可以量房");
        click(chat, R.id.chat_send);
        // The chat screen shows the realname extra as its title line and the sent text in the
        // conversation.
        await(() -> texts(chat).contains("王女士\n") && texts(chat).contains("明天上午可以量房"));

        // Logging in as the client on the same manager gives the client's side, where the message
        // sits in the conversation named after the designer's account.
        service.login(clientChat, "pw", null);
        EMMessage received = service.getConversation(me).getLastMessage();
        assertEquals("明天上午可以量房", ((TextMessageBody) received.getBody()).getMessage());
        // The nickname carried by the message matches the name stored through UserInfoUtil.
        assertEquals("林设计", received.getStringAttribute("nickname", null));
        // Exactly one unread message: the one just sent.
        assertEquals(1, service.getUnreadMsgsCount());
    }
}
