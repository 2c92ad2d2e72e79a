/*
 * Receives the result of the chat login started from SetPasswordActivity. On success it stores the
 * chat id and password, then loads conversations, saves the chat contact and sends a welcome chat
 * message. It then posts UI work that closes the dialog, opens MainActivity, finishes the activity
 * and calls clearStack. On error, SetPasswordChatErrorTask performs the same navigation without
 * the chat setup.
 */
package com.ixlario.business.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.UserInfoUtil;

class SetPasswordChatListener implements EMCallBack {
    final String chatPassword;
    final String chatUserId;
    final SetPasswordActivity activity;

    SetPasswordChatListener(SetPasswordActivity activity, String chatUserId, String chatPassword) {
        this.activity = activity;
        this.chatUserId = chatUserId;
        this.chatPassword = chatPassword;
    }

    @Override
    public void onSuccess() {
        UserInfoUtil.setChatUserId(activity, chatUserId);
        UserInfoUtil.setChatUserPsw(activity, chatPassword);
        // The three chat steps share one try block. If loading conversations throws, the contact
        // save and welcome message are skipped, but navigation to MainActivity still happens.
        try {
            EMChatManager.getInstance().loadAllConversations();
            activity.saveChatContact();
            this.activity.sendServerChatMessage("欢迎来到安居坊！");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // onSuccess may come on a background thread, so the UI work is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissProgressDialog();
                activity.startActivity(MainActivity.class, null);
                activity.finish();
                activity.mApplication.clearStack();
            }
        });
    }

    @Override
    public void onError(int code, String message) {
        activity.runOnUiThread(new SetPasswordChatErrorTask(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
