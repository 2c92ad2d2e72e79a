/*
 * Dialog button handler that dials MeasurementsActivity's phone field directly via ACTION_CALL.
 * The field is read at click time, so a number stored by MeasurementsPhoneCallback before the
 * click is the one used.
 */
package com.ixlario.business.activity.order;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

class MeasurementsDialPhoneClickListener implements OnClickListener {
    private final MeasurementsActivity activity;
     MeasurementsDialPhoneClickListener(MeasurementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.phone));
        activity.startActivity(intent);
    }

}
