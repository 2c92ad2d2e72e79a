/*
 * Runs on the UI thread after logout succeeds. It closes the progress dialog opened by logout,
 * opens the sign-in screen and finishes the settings activity.
 */
package com.ixlario.business.activity.my;

import com.ixlario.business.activity.SignActivity;
import com.ixlario.business.util.DialogUtil;

class LogoutSuccessTask implements Runnable {

    final LogoutCallback callback;

    LogoutSuccessTask(LogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogUtil.dismissProgressDialog();
        callback.activity.startActivity(SignActivity.class, null);
        callback.activity.finish();
    }
}
