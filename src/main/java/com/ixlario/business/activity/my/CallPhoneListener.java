/*
 * Confirm handler for the settings call dialog that starts a direct phone call to the fixed
 * customer-service number.
 */
package com.ixlario.business.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneListener implements android.content.DialogInterface.OnClickListener {

    final SettingActivity activity;

    CallPhoneListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE
        // permission.
        Intent phoneIntent = new Intent("android.intent.action.CALL",
                Uri.parse("tel:400-555-0100"));
        // 启动
        activity.startActivity(phoneIntent);
    }
}
