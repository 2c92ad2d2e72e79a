/*
 * Starts the APK download into AppPaths.apkPath when a button of the forced-update dialog is
 * clicked.
 */
package com.ixlario.business.util;

import android.content.DialogInterface;

class ForceUpdateClickListener implements DialogInterface.OnClickListener {
    final AppUpdateChecker updater;
    final String apkUrl;

    ForceUpdateClickListener(AppUpdateChecker updater, String apkUrl) {
        this.updater = updater;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Which button was pressed is ignored.
        updater.downLoadApk(apkUrl, AppPaths.apkPath);
    }
}
