/*
 * Receives the work-detail response for WorkDetailActivity. A success is parsed by parseWorkDetail
 * and a failure shows the network-error toast; in either case finishLoading ends the list's
 * loading state.
 */
package com.ixlario.business.activity.finddesigner;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.LogUtil;

/**
 * @Description: 获取作品详情的回调。
 */
class WorkDetailCallback extends Callback<String> {

    final WorkDetailActivity activity;

    WorkDetailCallback(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpError error, String arg1) {
        activity.finishLoading();
        activity.showToast(activity.getString(R.string.net_error),
                Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "getWork responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "getWork  getRequestUrl =" + getRequestUrl());
        activity.parseWorkDetail(responseInfo);
        // Runs after parsing whatever the status, so pull-to-refresh is enabled even when
        // parseWorkDetail reported an error.
        activity.finishLoading();
    }
}
