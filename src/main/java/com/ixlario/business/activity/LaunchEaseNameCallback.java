/*
 * Receives the reply to LaunchActivity's chat account request. Any reply that arrives is handed to
 * handleHuanxinResponse, which decides the next step. A network failure closes the progress
 * dialog, shows the network error toast and still calls delayNavigation.
 */
package com.ixlario.business.activity;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

/**
 * Response for the chat account request at launch; on failure it still goes on, passing the elapsed time.
 */
class LaunchEaseNameCallback extends Callback<String> {
    final LaunchActivity activity;

    LaunchEaseNameCallback(LaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "getWork responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "getWork  getRequestUrl =" + getRequestUrl());
        this.activity.handleHuanxinResponse(responseInfo);
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        DialogUtil.dismissProgressDialog();
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        // endTime is set just before the call, so the delay passed is the real elapsed time. For
        // example, startTime 1000 and endTime 1800 pass 800.
        activity.endTime = System.currentTimeMillis();
        this.activity.delayNavigation(activity.endTime - activity.startTime);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }
}
