/*
 * Holds the app's storage paths as static strings. The static block sets bare relative names.
 * init, called with a context, replaces appRoot and the derived directory, head image and APK
 * paths with absolute ones under that root. cardFileName and audioTestFile stay plain file names.
 */
package com.ixlario.business.util;

import android.content.Context;
import android.os.Environment;

public class AppPaths {
    public static String apkPath;
    private static Context appContext;
    public static String appRoot;
    public static String audioDir;
    public static String audioTestFile;
    public static String cardFileName;
    private static String externalRoot;
    public static String headPath;
    public static String pictureDir;
    public static String videoDir;

    static {
        externalRoot = Environment.getExternalStorageDirectory().getPath();
        appRoot = "/ixlario";
        videoDir = "/video";
        audioDir = "/audio";
        pictureDir = "/picture";
        headPath = "/head.png";
        cardFileName = "businessCard.png";
        apkPath = "/ixlario.apk";
        audioTestFile = "audiorecordtest.mp4";
    }

    private static String resolveAppRoot() {
        // Uses external storage when it is mounted, otherwise the app's cache directory, e.g.
        // <cache>/ixlario.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return externalRoot + "/ixlario";
        }
        return appContext.getCacheDir().getPath() + "/ixlario";
    }

    public static void init(Context context) {
        // The context is stored first because resolveAppRoot reads appContext on the unmounted
        // path.
        appContext = context;
        appRoot = resolveAppRoot();
        videoDir = appRoot + "/video";
        audioDir = appRoot + "/audio";
        pictureDir = appRoot + "/picture";
        headPath = pictureDir + "/head.png";
        apkPath = appRoot + "/ixlario.apk";
    }
}
