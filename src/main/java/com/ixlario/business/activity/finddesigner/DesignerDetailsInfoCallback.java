/*
 * Handles the designer-info response for DesignerDetailsActivity. The result is parsed into the
 * activity's designerInfo, and the header is bound when an info object came back. Only after that
 * is the first page of works requested. A non-zero status or a network failure instead shows a
 * toast and stops the list loading, so no works are requested.
 */
package com.ixlario.business.activity.finddesigner;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.util.LogUtil;

/**
 * @Description: 加载设计师信息的回调。
 */
class DesignerDetailsInfoCallback extends Callback<String> {
    final DesignerDetailsActivity activity;
    
    DesignerDetailsInfoCallback(DesignerDetailsActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Returns true only for a non-zero status code. A zero status with a null result is not an
     * error, so the works still load with nothing bound.
     */
    private boolean parseDesignerInfo(ResponseInfo<String> responseInfo) {
        BaseEntity responseBase = new BaseEntity(responseInfo.result);
        boolean error = false;
        if (responseBase.getStatus_code() != 0) {
            activity.showToast(responseBase.getStatus_reason(),
                    Toast.LENGTH_SHORT);
            activity.stopListLoading();
            error = true;
        } else {
            if (responseBase.getResult() != null) {
                // The swap is textual and hits each :{} in the result, whatever field it belongs
                // to.
                String json = responseBase.getResult().replace(":{}", ":[]");
                activity.designerInfo = JSON.parseObject(json,
                        DesignerInfoResEntity.class);
                // An info object sent empty ({}, so [] after the swap above) parses to null; nothing
                // is bound then, and the works still load.
                if (activity.designerInfo.info != null) {
                    Log.i("TAG", "" + activity.designerInfo.info.experm.size());
                    activity.bindDesignerInfo(activity.designerInfo);
                }
            }
        }
        return error;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error),
                Toast.LENGTH_SHORT);
        activity.stopListLoading();
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "getDesigerInfo responseInfo.result =" + responseInfo.result);
         LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
        if(!parseDesignerInfo(responseInfo)) {
            // Runs only after parsing, so designerInfo is set and the header is bound before page
            // 1 of the works is requested.
            activity.loadWorks(1, false);
        }
        
    }
}
