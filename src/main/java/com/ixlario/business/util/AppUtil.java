package com.ixlario.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixlario.business.data.OffsetData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: manifest meta-data and version, the cache, the APK install, photo crops.
 */
public class AppUtil {

	/**
	 * Read only by getMetaValue when it is passed null. Set it before such a call, or that call
	 * throws.
	 */
	private static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	/**
	 * Reads a manifest meta-data value; a null context means the one given to setContext.
	 */
	public static String getMetaValue(Context c, String key) {
		if (c == null) {
			c = context;
		}
		try {
			ApplicationInfo info = c.getPackageManager().getApplicationInfo(c.getPackageName(),
					PackageManager.GET_META_DATA);
			// A manifest without any meta-data has a null metaData, which answers null as for a
			// missing key.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getAppVersionName(Context c) {
		try {
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Answers "" rather than null when the package cannot be found.
			return "";
		}
	}

	/**
	 * Size of the internal and external cache directories, e.g. "1.25MB".
	 */
	public static String getTotalCacheSize(Context c) {
		// getExternalCacheDir is null while external storage is unavailable; sizeOf counts that as
		// 0.
		long size = sizeOf(c.getCacheDir()) + sizeOf(c.getExternalCacheDir());
		// Below 1 MB the size is shown in KB: 524288 bytes gives "512.00KB", 1572864 gives
		// "1.50MB".
		if (size < 1024 * 1024) {
			// Locale.US keeps "." as the decimal mark on every device.
			return String.format(Locale.US, "%.2fKB", size / 1024.0);
		}
		return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
	}

	public static void clearCache(Context c) {
		deleteContents(c.getCacheDir());
		deleteContents(c.getExternalCacheDir());
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += sizeOf(child);
		}
		return size;
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File child : dir.listFiles()) {
			// Children are emptied before their own delete, because File.delete removes only an
			// empty directory. The cache directories themselves stay.
			deleteContents(child);
			child.delete();
		}
	}

	/**
	 * Opens the downloaded APK for installing.
	 */
	public static void openFile(Context c, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed when c is not an Activity, which cannot start an activity in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		c.startActivity(intent);
	}

	/**
	 * Crops to a 1:1 square of outX x outY; the bitmap comes back in the "data" extra.
	 */
	public static void cropSquarePhoto(Activity activity, Uri uri, int requestCode, int outX, int outY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", outX);
		intent.putExtra("outputY", outY);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Crops with the aspect outX:outY; the bitmap comes back in the "data" extra.
	 */
	public static void cropPhoto(Activity activity, Uri uri, int requestCode, int outX, int outY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect is the output size itself, unreduced: 800 x 600 asks for 4:3.
		intent.putExtra("aspectX", outX);
		intent.putExtra("aspectY", outY);
		intent.putExtra("outputX", outX);
		intent.putExtra("outputY", outY);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Saves the bitmap as a JPEG in AppPaths.pictureDir and answers its path.
	 */
	public static String saveBitmapToSD(Bitmap bitmap) {
		File file = new File(AppPaths.pictureDir, System.currentTimeMillis() + ".jpg");
		// Creates AppPaths.pictureDir when it does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG quality 70 of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Width and height of an image from the /w/<w>/h/<h>/q/ segments of its URL (as
	 * ImageUrlUtil.getUrlSize reads them); 1 x 1 when the URL has none.
	 */
	public static OffsetData getPictureSquare(String imgUrl) {
		OffsetData data = new OffsetData();
		try {
			// ".../w/640/h/480/q/..." gives 640 x 480. A missing segment, a non-number or a null
			// URL falls to the catch.
			data.width = Float.parseFloat(imgUrl.substring(imgUrl.indexOf("/w/") + 3, imgUrl.indexOf("/h/")));
			data.height = Float.parseFloat(imgUrl.substring(imgUrl.indexOf("/h/") + 3, imgUrl.indexOf("/q/")));
		} catch (Exception e) {
			// 1 x 1 keeps a square ratio and never leaves a zero width or height.
			data.width = 1;
			data.height = 1;
		}
		return data;
	}

	/**
	 * Formats a time in milliseconds as "yyyy-MM-dd HH:mm".
	 */
	public static String strToTime(String timestamp) {
		// Uses the device's time zone. A timestamp that is not a whole number throws
		// NumberFormatException.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(timestamp)));
	}
}
