/*
 * Loads orders for OrderListActivity. The response is wrapped in BaseEntity, and when its result
 * is present and the status is 0, the result is parsed into OrderListResEntity and shown. Network
 * failures and server errors show a toast. Every path calls finishRefresh exactly once.
 */
package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.OrderListResEntity;
import com.ixlario.business.util.LogUtil;

class OrderListCallback extends Callback<String> {
    final OrderListActivity activity;

    OrderListCallback(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

        BaseEntity baseEntity = new BaseEntity(responseInfo.result);
        // The result check comes before the status check, so a null result skips the status toast
        // entirely and only ends the refresh.
        if (baseEntity.getResult() != null) {
            if (baseEntity.getStatus_code() == 0) {
                // The parsed orders go to the adapter, which is told to redraw.
                OrderListResEntity entity = JSON.parseObject(baseEntity.getResult(), OrderListResEntity.class);
                activity.adapter.setData(entity.result);
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.showToast(baseEntity.getStatus_reason(),Toast.LENGTH_SHORT);
                activity.finishRefresh();
                // The early return keeps the finishRefresh below from running a second time.
                return;
            }
        }
        activity.finishRefresh();
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error),Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        activity.finishRefresh();
    }
}
