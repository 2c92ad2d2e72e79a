/*
 * Handles one page of the designer's works list. The refresh flag captured at construction is
 * passed to the activity's handleWorkListResponse, which applies the page. The load state is reset
 * here when that call returns false or the request fails.
 */
package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.LogUtil;

class DesignerZoneRefreshCallback extends Callback<String> {

    final DesignerZoneActivity activity;
    /**
     * This flag is passed through unchanged to handleWorkListResponse for each reply.
     */
    final boolean refresh;

    DesignerZoneRefreshCallback(DesignerZoneActivity activity, boolean refresh){
        this.activity=activity;
        this.refresh=refresh;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("TAG", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
        if (!activity.handleWorkListResponse(responseInfo, refresh)) {
            activity.resetLoadState();
        }

    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        activity.resetLoadState();
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

    }

}
