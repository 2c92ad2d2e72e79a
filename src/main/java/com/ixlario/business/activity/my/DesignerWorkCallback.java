/*
 * Receives the designer's latest-work detail and hands the raw response to the activity to parse
 * and show. The list state is reset after both success and failure, so the loading state ends
 * either way.
 */
package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.LogUtil;

class DesignerWorkCallback extends Callback<String> {

    final DesignerWorkActivity activity;

    DesignerWorkCallback(DesignerWorkActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "getWork responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "getWork  getRequestUrl =" + getRequestUrl());
        activity.handleDetailResponse(responseInfo);
        // This runs after handleDetailResponse, so the reset follows the data update.
        activity.resetListState();

    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.resetListState();
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

    }
}
