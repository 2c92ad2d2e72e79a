/*
 * Starts LaunchActivity with and without a stored user and opens whatever screen it starts through
 * next. The tests check the welcome screen's texts, the chat log-in under the MD5 of "mjk_" plus
 * the user id, and that a chat-name reply without a result still reaches the main screen.
 */
package com.ixlario.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.ixlario.business.AppTest;
import com.ixlario.business.util.Md5Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher routes to the welcome screen, or for a stored designer back into chat and the main screen.
 */
public class LaunchTest extends AppTest {

    @Test
    public void withoutUserShowsWelcomeScreen() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity splash = next();
        assertTrue(splash instanceof SplashActivity);
        // The welcome screen shows exactly the two button texts and nothing else visible.
        assertEquals("登录\n注册\n", texts(splash));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void withStoredUserLogsBackIntoChat() throws Exception {
        JSONObject user = registeredDesigner(newPhone(), "secret1");
        String chat = Md5Util.getMessageDigest("mjk_" + user.getString("user_id"));
        // The chat account is created beforehand, with the uss as its password, so the launcher
        // only has to log in.
        EMChatManager.getInstance().createAccountOnServer(chat, user.getString("uss"));
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertTrue(next() instanceof MainActivity);
        assertEquals(chat, EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void chatNameWithoutResultStillMovesOn() throws Exception {
        HttpServer server = AccountTest.answering("/udc2/easemob/getEaseName", "{\"status\":{\"status_code\":0}}");
        // A stored user id and uss that have no record at the backend; the scripted server answers
        // only the chat-name path.
        RuntimeEnvironment.getApplication().getSharedPreferences("ixlario", 0).edit()
                .putString("user_id", "7").putString("uss", "u7").commit();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertTrue(next() instanceof MainActivity);
        server.stop(0);
    }
}
