/*
 * Stand-in for the Umeng social SDK's share service: no platform is reached. openShare shows the
 * share content in a plain panel (a dialog) instead of the platforms' share sheet.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void openShare(Activity activity, boolean forceSso) {
        new AlertDialog.Builder(activity).setTitle("分享").setMessage(shareContent)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public SocializeConfig getConfig() {
        return config;
    }
}
