/*
 * Robolectric tests of Tab3, the chat list fragment, which chatTab() adds to MainActivity in slot
 * 2. storeConversationWith writes one conversation row to ChatListDao and two unread messages to
 * ChatDao for the same pair of users. With no network, the list must fall back to those stored
 * rows and show the unread count. Online, the server's list must replace them both on screen and
 * in the table. The online test also checks row reuse in the adapter and the title icon's call
 * action.
 */
package com.ixlario.business.activity.tab;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.base.view.pullview.AbListViewHeader;
import com.base.view.pullview.AbPullListView;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.Screens;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.db.model.ChatDao;
import com.ixlario.business.db.model.ChatInfo;
import com.ixlario.business.db.model.ChatListDao;
import com.ixlario.business.db.model.ChatListInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

/** Job 53: the server-side chat list (Tab3, in the chat tab's place), cached in ChatListDao for offline use. */
public class ChatListTest extends AppTest {
    private final Context app = getApplication();

    private Tab3 chatTab() {
        MainActivity m = open(new Intent(app, MainActivity.class));
        // Tab3 is put into slot 2 and made current; idling the main looper lets the fragment
        // change run so getCrurentFragment returns it.
        m.addTab(2, Tab3.class, null);
        m.setCurTabIndex(2);
        shadowOf(Looper.getMainLooper()).idle();
        return (Tab3) m.getCrurentFragment();
    }

    private void storeConversationWith(String me, String customer) {
        ChatListInfo row = new ChatListInfo();
        row.to_user = me;
        row.from_user = customer;
        row.username = "张女士";
        row.content = "什么时候量房？";
        ChatListDao list = new ChatListDao(app);
        // Each DAO is opened for writing, used and closed before the next one is opened.
        list.startWritableDatabase(false);
        list.insert(row);
        list.closeDatabase(false);
        ChatDao messages = new ChatDao(app);
        messages.startWritableDatabase(false);
        for (int i = 0; i < 2; i++) {
            ChatInfo unread = new ChatInfo();
            unread.user_id = me;
            unread.from_user = customer;
            // Both messages are marked with read_state 0, and their count of 2 is what the stored
            // row shows.
            unread.read_state = "0";
            messages.insert(unread);
        }
        messages.closeDatabase(false);
    }

    @Test
    public void offlineShowsTheStoredConversationsWithUnreadCounts() throws IOException {
        String me = registeredDesigner(newPhone(), "secret1").getString("user_id");
        storeConversationWith(me, "77");
        // A null active network makes the app offline, so Tab3 must draw on the stored rows.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Tab3 tab = chatTab();
        String seen = texts(tab.getActivity());
        // The count 2 comes from the two unread messages and is shown before the name and the last
        // message.
        assertTrue(seen, seen.contains("2\n张女士\n什么时候量房？"));
        ListView list = tab.getView().findViewById(R.id.ListView);
        // The first row after the headers opens ChatActivity with the customer's id as designerID.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent chat = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("77", chat.getStringExtra("designerID"));
    }

    @Test
    public void onlineTheServersListReplacesTheStoredOne() throws IOException {
        JSONObject lin = Screens.lin();
        // Storing user_id and uss in the ixlario preferences signs the seeded user in, so Tab3
        // asks the server for its list.
        app.getSharedPreferences("ixlario", 0).edit().putString("user_id", lin.getString("user_id"))
                .putString("uss", lin.getString("uss")).commit();
        storeConversationWith(lin.getString("user_id"), "78");
        Tab3 tab = chatTab();
        AbPullListView list = tab.getView().findViewById(R.id.ListView);
        // Waits for the first refresh to end before reading what the list shows.
        await(() -> list.getHeaderView().getState() != AbListViewHeader.STATE_REFRESHING);
        String seen = texts(tab.getActivity());
        assertTrue(seen, seen.contains("李先生\n北欧小宅的方案很喜欢\n") && seen.contains("张女士\n周末可以来量房吗？\n"));
        // The stored message is gone from the screen, and the table now holds exactly the two
        // server rows.
        assertFalse(seen.contains("什么时候量房？"));
        ChatListDao dao = new ChatListDao(app);
        dao.startReadableDatabase(false);
        assertEquals(2, dao.queryList().size());
        dao.closeDatabase(false);
        // a row reused for the service conversation of a user without photo or name shows no trace of the first
        View row = tab.adapter.getView(0, null, list);
        ImageView avatar = row.findViewById(R.id.img_head);
        // The avatar loads asynchronously; the first drawable is kept so the rebound row can be
        // compared with it.
        await(() -> avatar.getDrawable() != null);
        Drawable first = avatar.getDrawable();
        ChatListInfo service = tab.adapter.getItem(1);
        // service 1 marks the service conversation, shown by the service tag on the row.
        service.service = "1";
        service.user_info.photo = "";
        service.user_info.realname = "";
        tab.adapter.getView(1, row, list);
        assertNotSame(first, avatar.getDrawable());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_designer_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_chat_service).getVisibility());
        // the title's phone icon offers to call the service line
        tab.getView().findViewById(R.id.title_imgright).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's click start the call activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals("tel:400-555-0100", call.getDataString());
    }
}
