/*
 * Dialog button handler that places a phone call by starting a CALL intent whose tel: URI is built
 * from the activity's phone field, whatever button was pressed.
 */
package com.ixlario.business.activity.User;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallDialogListener implements DialogInterface.OnClickListener {
	final UserCenterActivity activity;

	CallDialogListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.CALL",
				Uri.parse(new StringBuilder("tel:").append(activity.phone).toString()));
		activity.startActivity(intent);
	}
}
