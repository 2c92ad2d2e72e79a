/*
 * Receives new-order state for Tab5. On status 0 it parses NewOrderStateResEntity and passes it to
 * tab.saveNewOrders. It then redraws the adapter and calls tab.checkNewOrder. Unlike the other
 * Tab5 callbacks it never calls finishRefresh. Failures only toast and log, and exceptions in
 * onSuccess are caught and printed.
 */
package com.ixlario.business.activity.tab;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.NewOrderStateResEntity;
import com.ixlario.business.util.LogUtil;

class OrderStateCallback extends Callback<String> {
    private final Tab5 tab;

    OrderStateCallback(Tab5 tab) {
        this.tab = tab;
    }
    
    @Override
    public void onFailure(HttpError error, String msg) {
        tab.activity.showToast(tab.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
            LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
            BaseEntity resData = new BaseEntity(responseInfo.result);
            // A null result is ignored without any message.
            if (resData.getResult() != null) {
                if (resData.getStatus_code() != 0) {
                    tab.activity.showToast(resData.getStatus_reason(), Toast.LENGTH_SHORT);
                    return;
                }
                String result = resData.getResult();
                // Only the "list" key is normalised, e.g. "list":{} becomes "list":[].
                result = result.replace("list\":{}", "list\":[]");
                NewOrderStateResEntity entity = JSON.parseObject(result, NewOrderStateResEntity.class);

                // The parsed state is stored first, then the list is redrawn and new orders are
                // checked, in that order.
                tab.saveNewOrders(entity);

                tab.adapter.notifyDataSetChanged();
                tab.checkNewOrder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
