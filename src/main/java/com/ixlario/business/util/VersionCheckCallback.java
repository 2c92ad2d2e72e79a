package com.ixlario.business.util;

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
        AppUpdateChecker.activity.showToast(AppUpdateChecker.activity.getString(R.string.net_error), 0);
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
                if (Float.parseFloat(versionResEntity.version_num) > Float.parseFloat(AppUtil.getAppVersionName(AppUpdateChecker.activity))) {
                    updater.showUpdateDialog(versionResEntity.upgrade_content, versionResEntity.android_url, versionResEntity.coerce_upgrade);
                }
                DialogUtil.dismissProgressDialog();
                return;
            }
            AppUpdateChecker.activity.showToast(baseEntity.getStatus_reason(), 0);
            DialogUtil.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
