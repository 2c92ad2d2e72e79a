/*
 * Processes the new-order status reply for MainActivity. The raw text is wrapped in BaseEntity,
 * and a reply without a result is ignored. If a result is present, a non-zero status code shows
 * its reason and stops. Otherwise the result is parsed with fastjson into NewOrderStateResEntity,
 * passed to saveNewOrders and then checked by checkNewOrder. A network failure only shows the
 * network error toast.
 */
package com.ixlario.business.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.NewOrderStateResEntity;
import com.ixlario.business.util.LogUtil;

class MainOrderStateCallback extends Callback<String> {
    final MainActivity activity;

    MainOrderStateCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        BaseEntity dataResponse = new BaseEntity(responseInfo.result);
        if (dataResponse.getResult() != null) {
            if (dataResponse.getStatus_code() != 0) {
                activity.showToast(dataResponse.getStatus_reason(), Toast.LENGTH_SHORT);
                return;
            }
            // An empty "list" object is turned into an empty array before parsing
            NewOrderStateResEntity orderStateResEntity = JSON.parseObject(dataResponse.getResult().replace("list\":{}", "list\":[]"), NewOrderStateResEntity.class);
            activity.saveNewOrders(orderStateResEntity);
            activity.checkNewOrder();
        }
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }
}
