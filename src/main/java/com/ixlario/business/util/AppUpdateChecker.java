/*
 * Checks the server for a newer app version and drives the update. checkVerison posts the package
 * name to the version endpoint with a VersionCheckCallback, which calls showUpdateDialog when a
 * newer build exists. Either dialog's listener then calls downLoadApk with AppPaths.apkPath, and
 * ApkDownloadCallback opens the file. The static activity field is shared by these classes for
 * dialogs and toasts and is replaced on each getInstance call.
 */
package com.ixlario.business.util;

import com.base.http.RequestParams;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateChecker {
    static BaseActivity activity;
    private static AppUpdateChecker instance;

    public void checkVerison(boolean showLoading) {
        ApiClient.getInstances().postRequest(buildVersionParams(), "/udc2/appversion/checkVersion", new VersionCheckCallback(this, showLoading));
    }

    public void downLoadApk(String apkUrl, String target) {
        ApiClient.getInstances().downLoad(apkUrl, target, new ApkDownloadCallback(this, target));
    }

    public static AppUpdateChecker getInstance(BaseActivity baseActivity) {
        // The activity is updated even when the instance already exists, so later dialogs attach
        // to the caller's activity.
        activity = baseActivity;
        if (instance == null) {
            instance = new AppUpdateChecker(baseActivity);
        }
        return instance;
    }

    private RequestParams buildVersionParams() {
        JSONObject jsonObject = new JSONObject();
        RequestParams requestParams = new RequestParams();
        try {
            jsonObject.put("apkname", activity.getApplicationInfo().packageName);
            // Sent as one query parameter named param, holding JSON such as
            // {"apkname":"<package>"}.
            requestParams.addQueryStringParameter("param", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    final void showUpdateDialog(String updateInfo, String apkUrl, String isForceUpdate) {
        // "1" marks a forced upgrade, shown in a dialog that cannot be cancelled
        if ("1".equals(isForceUpdate)) {
            DialogUtil.showDialogNotCancel(activity, activity.getString(R.string.setting_version), updateInfo, new ForceUpdateClickListener(this, apkUrl));
        } else {
            DialogUtil.showDialog(activity, activity.getString(R.string.setting_version), updateInfo, new UpdateClickListener(this, apkUrl));
        }
    }

    public AppUpdateChecker(BaseActivity baseActivity) {
        activity = baseActivity;
    }
}
