package com.ixlario.business.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A choice between two items (e.g. camera and album) with a cancel button.
 */
public class DialogHelper {

	/**
	 * Holds no per-dialog state, so one shared instance serves every dialog.
	 */
	private static DialogHelper instance;

	/**
	 * Told the choice: 0 for the first item, 1 for the second.
	 */
	public interface OnAlertSelectId {
		void onClick(int which);
	}

	public static DialogHelper getInstance() {
		if (instance == null) {
			instance = new DialogHelper();
		}
		return instance;
	}

	/**
	 * flag is unused (every caller passes false).
	 */
	public void showAlert(Context context, String item0, String item1, String cancel, boolean flag,
			final OnAlertSelectId listener) {
		// The cancel button has no listener: it only closes the dialog, and the callback is not
		// called.
		new AlertDialog.Builder(context).setItems(new String[] { item0, item1 },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// listener must not be null. It is called only for an item tap.
						listener.onClick(which);
					}
				}).setNegativeButton(cancel, null).show();
	}
}
