/*
 * Handles the response to the collect-work request sent by WorkDetailActivity. A progress dialog
 * is shown when the request starts and is dismissed on failure and in both success branches. A
 * toast then reports the network error, the server's status reason or the collect success message.
 */
package com.ixlario.business.activity.finddesigner;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

/**
 * @Description: 收藏作品回调。
 */
class CollectCallback extends Callback<String> {

    final WorkDetailActivity activity;

    CollectCallback(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpError arg0, String arg1) {
        DialogUtil.dismissProgressDialog();
        activity.showToast(activity.getString(R.string.net_error),
                Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }

    @Override
    public void onStart() {
        // Shown before the request runs; onFailure and each branch of onSuccess dismiss it again.
        DialogUtil.showProgressDialog(activity,
                activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        BaseEntity responseBase = new BaseEntity(responseInfo.result);
        // A non-zero status code means the server refused the collect, and its status_reason is
        // shown as sent. Zero shows the fixed success string.
        if (responseBase.getStatus_code() != 0) {
            activity.showToast(responseBase.getStatus_reason(),
                    Toast.LENGTH_SHORT);
            DialogUtil.dismissProgressDialog();
        } else {
            activity.showToast(
                    activity.getString(R.string.work_detail_collect_succ),
                    Toast.LENGTH_SHORT);
            DialogUtil.dismissProgressDialog();
        }
    }
}
