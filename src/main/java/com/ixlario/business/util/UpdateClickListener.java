/*
 * Handles clicks on the optional-update dialog by downloading the APK from apkUrl to
 * AppPaths.apkPath.
 */
package com.ixlario.business.util;

import android.content.DialogInterface;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final AppUpdateChecker updater;
    final String apkUrl;

    UpdateClickListener(AppUpdateChecker updater, String apkUrl) {
        this.updater = updater;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // This runs for any button, since which is not checked.
        updater.downLoadApk(apkUrl, AppPaths.apkPath);
    }
}
