/*
 * Stand-in for the Umeng social SDK's single-sign-on handler.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    /**
     * Does nothing, unlike Umeng's handler, which finishes the platform sign-on from the activity
     * result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
