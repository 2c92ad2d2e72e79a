/*
 * Runs on the UI thread after chat login fails in the password flow. It still closes the dialog,
 * opens MainActivity, finishes the activity and calls clearStack, the same ending as a success.
 */
package com.ixlario.business.activity;

import com.ixlario.business.util.DialogUtil;

class SetPasswordChatErrorTask implements Runnable {
    final SetPasswordChatListener parent;

    SetPasswordChatErrorTask(SetPasswordChatListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        DialogUtil.dismissProgressDialog();
        parent.activity.startActivity(MainActivity.class, null);
        parent.activity.finish();
        parent.activity.mApplication.clearStack();
    }
}
