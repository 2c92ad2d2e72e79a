/*
 * Click handler that only finishes ContractActivity without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.ixlario.business.activity.order;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener {
    private final ContractActivity activity;

    FinishClickListener(ContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
