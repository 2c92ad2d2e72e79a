/*
 * Tracks the download of an update APK. A progress dialog opens on start, its message shows the
 * percentage while bytes arrive, and on success the dialog closes and the file at apkPath is
 * opened through AppUtil.openFile. All UI goes to AppUpdateChecker.activity, the activity last
 * passed to AppUpdateChecker.
 */
package com.ixlario.business.util;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;

import java.io.File;

class ApkDownloadCallback extends Callback<File> {
    final AppUpdateChecker updater;
    final String apkPath;

    ApkDownloadCallback(AppUpdateChecker updater, String apkPath) {
        super();
        this.updater = updater;
        this.apkPath = apkPath;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        AppUpdateChecker.activity.showToast(msg, Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

        float proTotal = total;
        float proCurrent = current;

        // Example: a total of 2000 bytes with current at 500 gives 25.0.
        float proInt = (proCurrent / proTotal) * 100;

        LogUtil.d("MyLog", "onLoading pro = " + proInt);

        // show the whole-number part of the percentage
        String proStr = String.valueOf(proInt);
        int dotIndex = proStr.indexOf(".");

        // Cuts at the dot, so 25.0 is shown as "25" and 99.9 as "99".
        proStr = proStr.substring(0, dotIndex);

        // progressDialog is the one opened in onStart.
        DialogUtil.progressDialog.setMessage("下载进度 " + proStr + "%");

    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(AppUpdateChecker.activity, AppUpdateChecker.activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        DialogUtil.dismissProgressDialog();
        AppUtil.openFile(AppUpdateChecker.activity, new File(apkPath));
    }
}
