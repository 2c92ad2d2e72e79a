/*
 * Applies the result of a favorite or unfavorite request to one Tab2 list item. On status 0 the
 * item's favorite flag is set from the action sent; otherwise the server's reason is toasted.
 * Network failure only toasts and logs, and unlike the list callbacks it never calls
 * finishRefresh.
 */
package com.ixlario.business.activity.tab;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.util.LogUtil;

class FavoriteCallback extends Callback<String> {
    private final Tab2 tab;
    /**
     * Action sent with the request; "2" clears the favorite and any other value sets it.
     */
    private final String action;
    /**
     * Index into the adapter's data; whatever item sits there when the response arrives is the one
     * updated.
     */
    private final int position;

    FavoriteCallback(Tab2 tab, String action, int position) {
        this.tab = tab;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        tab.activity.showToast(tab.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

        BaseEntity baseEntity = new BaseEntity(responseInfo.result);
        if (baseEntity.getStatus_code() == 0) {// 正常返回
            // E.g. action "2" stores favorite "0", while action "1" stores "1".
            if ("2".equals(action)) {
                tab.adapter.getData().get(position).favorite = "0";
            } else {
                tab.adapter.getData().get(position).favorite = "1";
            }
        } else {
            tab.activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
        }
    }
}
