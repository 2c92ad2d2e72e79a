/*
 * Click handler given to the delete confirmation dialog; it ignores which button was pressed and
 * starts the delete through EditWorkerActivity.deleteChiefman.
 */
package com.ixlario.business.activity.my.worker;

import android.content.DialogInterface;

class DeleteWorkerDialogListener implements DialogInterface.OnClickListener {

    final EditWorkerActivity activity;

    DeleteWorkerDialogListener(EditWorkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteChiefman();
    }
}
