/*
 * Receives the result of the chat login started by LaunchActivity. On success it stores the chat
 * id and password through UserInfoUtil, loads the saved conversations, closes any open progress
 * dialog and posts LaunchChatSuccessTask to the UI thread. On error it closes the dialog and posts
 * LaunchChatErrorTask. Both paths end in delayNavigation with the elapsed launch time, so launch
 * continues whether chat login worked or not.
 */
package com.ixlario.business.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.UserInfoUtil;

class LaunchChatListener implements EMCallBack {
    final String chatPassword;
    final String chatUserId;
    final LaunchActivity activity;

    LaunchChatListener(LaunchActivity activity, String chatUserId, String chatPassword) {
        this.activity = activity;
        this.chatUserId = chatUserId;
        this.chatPassword = chatPassword;
    }

    @Override
    public void onSuccess() {
        UserInfoUtil.setChatUserId(activity, chatUserId);
        UserInfoUtil.setChatUserPsw(activity, chatPassword);
        try {
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e1) {
            // A failed load is logged and the launch still goes on.
            e1.printStackTrace();
        }
        // No progress dialog may have been shown yet in this process.
        if (!activity.isFinishing() && DialogUtil.progressDialog != null && DialogUtil.progressDialog.isShowing()) {
            DialogUtil.dismissProgressDialog();
        }
        activity.runOnUiThread(new LaunchChatSuccessTask(this));
    }

    @Override
    public void onError(int code, String message) {
        DialogUtil.dismissProgressDialog();
        activity.runOnUiThread(new LaunchChatErrorTask(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
