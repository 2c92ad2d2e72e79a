/*
 * Receives the chat SDK's logout result and posts a success or error task through runOnUiThread,
 * so the dialog and navigation work runs on the main thread. Progress reports are ignored.
 */
package com.ixlario.business.activity.my;

import com.easemob.EMCallBack;

class LogoutCallback implements EMCallBack {

    final SettingActivity activity;

    LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new LogoutSuccessTask(this));
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String message) {
        activity.runOnUiThread(new LogoutErrorTask(this));
    }
}
