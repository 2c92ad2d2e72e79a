/*
 * Runs on the UI thread after logout fails. It closes the progress dialog, opens the sign-in
 * screen and finishes settings, just as a successful logout does.
 */
package com.ixlario.business.activity.my;

import com.ixlario.business.activity.SignActivity;
import com.ixlario.business.util.DialogUtil;

class LogoutErrorTask implements Runnable {

    final LogoutCallback callback;

    LogoutErrorTask(LogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogUtil.dismissProgressDialog();
        callback.activity.startActivity(SignActivity.class, null);
        callback.activity.finish();
    }
}
