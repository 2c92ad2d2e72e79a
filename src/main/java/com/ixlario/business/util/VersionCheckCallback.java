/*
 * Handles the version-check response. onStart shows a loading dialog only when showLoading is set.
 * onSuccess reads the status through BaseEntity, parses the result as VersionResEntity, and asks
 * AppUpdateChecker to show the update dialog when the server version is newer than the installed
 * version name. A non-zero status shows status_reason as a toast, a network failure shows the
 * net_error text, and each path dismisses the dialog.
 */
package com.ixlario.business.util;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.VersionResEntity;

class VersionCheckCallback extends Callback<String> {
    final AppUpdateChecker updater;
    final boolean showLoading;

    VersionCheckCallback(AppUpdateChecker updater, boolean showLoading) {
        this.updater = updater;
        this.showLoading = showLoading;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        DialogUtil.dismissProgressDialog();
        AppUpdateChecker.activity.showToast(AppUpdateChecker.activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onStart() {
        if (showLoading) {
            DialogUtil.showProgressDialog(AppUpdateChecker.activity, AppUpdateChecker.activity.getString(R.string.loading));
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            BaseEntity baseEntity = new BaseEntity(responseInfo.result);
            if (baseEntity.getStatus_code() == 0) {
                VersionResEntity versionResEntity = JSON.parseObject(baseEntity.getResult(), VersionResEntity.class);
                if (isNewer(versionResEntity.version_num, AppUtil.getAppVersionName(AppUpdateChecker.activity))) {
                    // upgrade_content, android_url and coerce_upgrade become the dialog text, the
                    // download URL and the forced-update flag.
                    updater.showUpdateDialog(versionResEntity.upgrade_content, versionResEntity.android_url, versionResEntity.coerce_upgrade);
                }
                DialogUtil.dismissProgressDialog();
                return;
            }
            AppUpdateChecker.activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            DialogUtil.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from parsing or comparing versions ends here, so a bad response is
            // logged and the dialog closed.
            DialogUtil.dismissProgressDialog();
        }
    }

    // compares dot-separated versions part by part as numbers, so 1.10 is newer than 1.9
    private static boolean isNewer(String version, String installed) {
        String[] a = version.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing parts count as 0, so "2.0" against "2" is not newer. A non-numeric part
            // throws NumberFormatException.
            int diff = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }
}
