/*
 * Dialog button handler that starts a direct call with ACTION_CALL and a tel: URI. The number is
 * fixed when the listener is built, and ACTION_CALL needs the CALL_PHONE permission.
 */
package com.ixlario.business.activity.order;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

class DialPhoneClickListener implements OnClickListener {

    private final MeasureActivity activity;
    private final String phone;

    DialPhoneClickListener(MeasureActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

}
