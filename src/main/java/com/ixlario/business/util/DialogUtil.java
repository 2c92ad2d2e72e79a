package com.ixlario.business.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Progress and confirm dialogs. progressDialog keeps the last progress dialog shown (it is never
 * set back to null), because most callers read it without a null check.
 */
public class DialogUtil {

	public static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String msg) {
		showProgressDialog(context, null, msg);
	}

	public static void showProgressDialog(Context context, String title, String msg) {
		// A dialog still showing is closed first, so repeated calls never leave two progress
		// dialogs on screen.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * A dialog with a confirm button that calls onConfirm and a cancel button; title may be null.
	 */
	public static void showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener onConfirm) {
		// A null title shows no title bar. The cancel button has no listener and only closes the
		// dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", onConfirm).setNegativeButton("取消", null).show();
	}

	/**
	 * The same with a custom view as its content.
	 */
	public static void showDialog(Context context, View content, DialogInterface.OnClickListener onConfirm) {
		new AlertDialog.Builder(context).setView(content)
				.setPositiveButton("确定", onConfirm).setNegativeButton("取消", null).show();
	}

	/**
	 * A dialog that cannot be cancelled, with the confirm button only.
	 */
	public static void showDialogNotCancel(Context context, String title, String message,
			DialogInterface.OnClickListener onConfirm) {
		// Back key and outside touches do not close it; only the confirm button does, after
		// calling onConfirm.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", onConfirm).show();
	}
}
