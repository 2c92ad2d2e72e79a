// Stand-in for the Easemob 2.x SDK (com.easemob.chat.EMChatManager) and its chat service, in process: the accounts
// and every account's conversations are kept in static maps shared by everything in the process, so a message sent
// to an account lands in that account's conversation with the sender. The logged-in account is kept on the device
// (shared preferences), as the SDK does for its auto-login.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final int NONETWORK_ERROR = -1001;
    private static final int INVALID_PASSWORD_USERNAME = -1005;
    private static final int USER_ALREADY_EXISTS = -1015;

    /** The service: password of each account, and each account's conversations by peer. Guarded by ACCOUNTS. */
    private static final Map<String, String> ACCOUNTS = new HashMap<String, String>();
    private static final Map<String, Hashtable<String, EMConversation>> CONVERSATIONS =
            new HashMap<String, Hashtable<String, EMConversation>>();

    private static final EMChatManager instance = new EMChatManager();

    private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners =
            new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private SharedPreferences session;
    private volatile String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /** A process start: no listeners yet, and the account logged in on this device, if any. */
    synchronized void restore(Context context) {
        listeners.clear();
        session = context.getSharedPreferences("easemob_session", 0);
        currentUser = session.getString("user", null);
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Blocking: registers the account, or throws if it exists. */
    public void createAccountOnServer(String username, String password) throws EaseMobException {
        synchronized (ACCOUNTS) {
            if (ACCOUNTS.containsKey(username)) {
                throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists: " + username);
            }
            ACCOUNTS.put(username, password);
        }
    }

    /** Checks the password against the account; the callback comes on the main thread. */
    public void login(String username, String password, final EMCallBack callback) {
        // The callback is posted to the main thread here, as it is for logout and sendMessage,
        // unlike the Easemob SDK, which calls it on a thread of its own.
        boolean valid;
        synchronized (ACCOUNTS) {
            valid = password != null && password.equals(ACCOUNTS.get(username));
        }
        if (!valid) {
            postError(callback, INVALID_PASSWORD_USERNAME, "invalid username or password");
            return;
        }
        currentUser = username;
        session.edit().putString("user", username).commit();
        postSuccess(callback);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // unbindDeviceToken is ignored here, while the SDK uses it to decide whether to unbind the
        // device's push token.
        currentUser = null;
        session.edit().remove("user").commit();
        postSuccess(callback);
    }

    /** The conversations are held in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public EMConversation getConversation(String username) {
        return getConversationByType(username, EMConversation.EMConversationType.Chat);
    }

    /** The logged-in account's conversation with username, created if absent. */
    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        synchronized (ACCOUNTS) {
            return conversation(currentUser, username, type);
        }
    }

    /**
     * Keeps the message in the sender's conversation with its peer and delivers a received, unread copy to the
     * receiving account's conversation with the sender; listeners hear of it if the receiver is logged in here.
     * A message made to send comes from the account it was made under (another device's, for a message from there);
     * one the app files as received is sent by the logged-in account.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String sender = message.direct == EMMessage.Direct.SEND ? message.getFrom() : currentUser;
        if (sender == null) {
            message.status = EMMessage.Status.FAIL;
            postError(callback, NONETWORK_ERROR, "not logged in");
            return;
        }
        String peer = message.direct == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
        EMMessage received = message.copyForReceiver(sender);
        boolean delivered;
        synchronized (ACCOUNTS) {
            conversation(sender, peer, EMConversation.EMConversationType.Chat).addMessage(message);
            delivered = ACCOUNTS.containsKey(message.getTo());
            if (delivered) {
                conversation(message.getTo(), sender, EMConversation.EMConversationType.Chat).addMessage(received);
            }
        }
        // The status goes straight from CREATE to SUCCESS, with no INPROGRESS step while sending
        // as in the SDK.
        message.status = EMMessage.Status.SUCCESS;
        if (delivered && message.getTo().equals(currentUser)) {
            notifyListeners(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, received));
        }
        postSuccess(callback);
    }

    /** Unread received messages over all conversations of the logged-in account. */
    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** The logged-in account's conversations by peer; empty when nobody is logged in. */
    public Hashtable<String, EMConversation> getAllConversations() {
        synchronized (ACCOUNTS) {
            return conversations(currentUser);
        }
    }

    /** There is no notifier to reset in process. */
    public void activityResumed() {
    }

    /** Registering a listener again replaces the events it hears of. */
    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, Arrays.asList(events));
    }

    private void notifyListeners(EMNotifierEvent event) {
        Map<EMEventListener, List<EMNotifierEvent.Event>> copy;
        synchronized (this) {
            copy = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>(listeners);
        }
        for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : copy.entrySet()) {
            if (entry.getValue().contains(event.getEvent())) {
                entry.getKey().onEvent(event);
            }
        }
    }

    private static Hashtable<String, EMConversation> conversations(String account) {
        if (account == null) {
            return new Hashtable<String, EMConversation>();
        }
        Hashtable<String, EMConversation> all = CONVERSATIONS.get(account);
        if (all == null) {
            all = new Hashtable<String, EMConversation>();
            CONVERSATIONS.put(account, all);
        }
        return all;
    }

    private static EMConversation conversation(String account, String peer, EMConversation.EMConversationType type) {
        Hashtable<String, EMConversation> all = conversations(account);
        EMConversation conversation = all.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer, type);
            all.put(peer, conversation);
        }
        return conversation;
    }

    private static void postSuccess(final EMCallBack callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    private static void postError(final EMCallBack callback, final int code, final String message) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, message);
                }
            });
        }
    }
}
