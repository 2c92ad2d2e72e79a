/*
 * Runs the logout sequence when the confirmation dialog's button is clicked. It calls logout,
 * clearShareP and clearOrderData, broadcasts the finish action, opens SplashActivity and finishes
 * SettingActivity.
 */
package com.ixlario.business.activity.my;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixlario.business.activity.SplashActivity;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logout();
        activity.clearShareP();
        activity.clearOrderData();
        activity.sendBroadcast(new Intent("com.ixlario.business.finish.activity"));
        activity.startActivity(SplashActivity.class,null);
        activity.finish();
    }
}
