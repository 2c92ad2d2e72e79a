package com.ixlario.business.util;

import android.util.Log;

/**
 * Log output of the app, written through android.util.Log.
 */
public class LogUtil {

	/**
	 * Each method passes tag and msg straight to the matching Log level.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
