/*
 * Dialog click listener that submits the withdrawal through the activity it holds, whatever button
 * index is passed.
 */
package com.ixlario.business.activity.my.wallet;

import android.content.DialogInterface;

class GetMoneyConfirmListener implements DialogInterface.OnClickListener {

	final GetMoneyActivity activity;

	GetMoneyConfirmListener(GetMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitWithdrawal();
	}

}
