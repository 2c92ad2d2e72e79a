/*
 * Receives the designer-info request that MyWorkerActivity posts to load its worker list. Failure
 * shows the network-error toast and ends the pull-to-refresh. Success logs the response and hands
 * it to parseDesignerResponse, which checks the status, patches the result text, parses it with
 * fastjson into DesignerInfoResEntity and passes that to showWorkers. Both branches of the status
 * check end with stopRefreshing.
 */
package com.ixlario.business.activity.my.worker;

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
 * 获取设计师信息请求回调
 *
 */
class DesignerInfoCallback extends Callback<String> {
    /**
     * List screen that gets the toast, the parsed workers and the stop-refresh call.
     */
    final MyWorkerActivity activity;

    DesignerInfoCallback(MyWorkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        activity.stopRefreshing();
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "getDesigerInfo responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
        parseDesignerResponse(responseInfo);
    }

    /**
     * Returns true when the status code is non-zero and false otherwise; either branch calls
     * stopRefreshing on the activity.
     */
    private boolean parseDesignerResponse(ResponseInfo<String> responseInfo) {
        BaseEntity baseResEntity = new BaseEntity(responseInfo.result);
        boolean hasError = false;
        if (baseResEntity.getStatus_code() != 0) {
            activity.showToast(baseResEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            hasError = true;
            activity.stopRefreshing();
        } else {
            // A null result with status 0 shows no list but still stops refreshing.
            if (baseResEntity.getResult() != null) {
                // result 中可能出现 ":{}"，而实体期待的是数组，
                // 需要手动将":{}" 替换成":[]"
                String resultEntity = baseResEntity.getResult().replace(":{}", ":[]");
                Log.i("TAG", "设计师详情" + resultEntity);
                // Every ":{}" in the text is replaced, so for example {"chiefman":{}} is parsed as
                // {"chiefman":[]}.
                DesignerInfoResEntity deResEntity = JSON.parseObject(resultEntity, DesignerInfoResEntity.class);
                activity.showWorkers(deResEntity);
            }
            activity.stopRefreshing();
        }
        return hasError;
    }
}
