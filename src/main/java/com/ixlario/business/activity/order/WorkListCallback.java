/*
 * Receives the work-detail response for WorkActivity. On success it passes the body to
 * handleWorkResponse and then stops the list's loading indicators. On failure it stops them and
 * shows the network-error toast. Both paths log the request URL.
 */
package com.ixlario.business.activity.order;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.LogUtil;

class WorkListCallback extends Callback<String> {
    private final WorkActivity activity;

    WorkListCallback(WorkActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.stopListLoading();
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "getWork responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "getWork  getRequestUrl =" + getRequestUrl());
        // The return value is not checked, and stopListLoading runs after every success, even when
        // handleWorkResponse already called it for an error status.
        activity.handleWorkResponse(responseInfo);
        activity.stopListLoading();
    }

}
