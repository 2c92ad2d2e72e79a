/*
 * Second step of Tab5's order loading: receives designer info for the orders already fetched, then
 * shows both together. The result is parsed by BatchDesignerParser, and the held order list and
 * the designer entity are then set on the adapter, so rows and designer details arrive in one
 * update. A non-zero status shows the server's reason and stops the refresh. A network failure
 * shows the net error toast and stops the refresh. Exceptions in onSuccess are caught and printed.
 */
package com.ixlario.business.activity.tab;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.BatchDesignerResEntity;
import com.ixlario.business.parse.BatchDesignerParser;
import com.ixlario.business.util.LogUtil;

import java.util.List;

class DesignerInfoCallback extends Callback<String> {
    private final Tab5 tab;
    /**
     * list holds the orders of every page loaded so far, set on the adapter only after designer
     * info arrives.
     */
    private final List list;

    DesignerInfoCallback(Tab5 tab, List list) {
        this.tab = tab;
        this.list = list;
    }
    
    @Override
    public void onFailure(HttpError error, String msg) {
        tab.activity.showToast(tab.getString(R.string.net_error), Toast.LENGTH_SHORT);
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
        tab.finishRefresh();
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
            LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
            BaseEntity resData = new BaseEntity(responseInfo.result);
            
            // A null result leaves the adapter untouched but still finishes the refresh.
            if (resData.getResult() != null) {
                if (resData.getStatus_code() != 0) {
                    tab.activity.showToast(resData.getStatus_reason(), Toast.LENGTH_SHORT);
                    tab.finishRefresh();
                    return;
                }
                // The raw result string is turned into a BatchDesignerResEntity by the parser
                // rather than by fastjson directly.
                BatchDesignerResEntity entity = new BatchDesignerParser().doAction(resData.getResult());
                tab.adapter.setData(list);
                tab.adapter.setDesingerInfo(entity);
                // Besides finishRefresh, the list view's own refresh state is stopped here, only
                // on this path where data was set.
                tab.listView.stopRefresh();
            }
            tab.finishRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
