/*
 * Click handler that closes the contract screen with RESULT_OK and an empty Intent. The caller's
 * onActivityResult therefore sees a successful result that carries no extras.
 */
package com.ixlario.business.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ConfirmResultClickListener implements OnClickListener {
    private final ContractActivity activity;

    ConfirmResultClickListener(ContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intents = new Intent();
        activity.setResult(Activity.RESULT_OK, intents);
        activity.finish();
    }

}
