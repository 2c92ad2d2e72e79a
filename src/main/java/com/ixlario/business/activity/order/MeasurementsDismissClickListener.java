/*
 * Empty dialog button handler for MeasurementsActivity. It keeps a reference to the activity but
 * takes no action when clicked, so closing is left to the dialog.
 */
package com.ixlario.business.activity.order;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class MeasurementsDismissClickListener implements OnClickListener {
    private final MeasurementsActivity activity;
    MeasurementsDismissClickListener(MeasurementsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
