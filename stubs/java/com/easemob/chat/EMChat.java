// Stand-in for the Easemob 2.x SDK (com.easemob.chat.EMChat): SDK start-up and the login state kept on the device.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    /** Called once per process start: restores the login kept on the device. */
    public void init(Context context) {
        EMChatManager.getInstance().restore(context.getApplicationContext());
    }

    /** True from a successful login until logout, also after a restart. */
    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
