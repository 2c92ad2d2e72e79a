/*
 * Handles one page of Tab5's order list. After parsing, the page size is stored in
 * tab.pendingCount, which OrderListLoadListener reads to decide whether to request another page.
 * An empty first page puts the header view back on the list. Otherwise, the header is removed,
 * orders are replaced or appended, and a copy of all held orders goes to tab.requestDesignerInfo,
 * whose DesignerInfoCallback later sets them on the adapter.
 */
package com.ixlario.business.activity.tab;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.OrderListResEntity;
import com.ixlario.business.util.LogUtil;

import java.util.ArrayList;

class OrderListCallback extends Callback<String> {
    private final Tab5 tab;
    /** True for a page after the first (load more): its orders join those held. */
    private final boolean append;

    OrderListCallback(Tab5 tab, boolean append) {
        this.tab = tab;
        this.append = append;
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
            // 空对象替换为空数组后再解析
            String result = responseInfo.result.replace(":{}", ":[]");
            OrderListResEntity resData = JSON.parseObject(result, OrderListResEntity.class);
            if (resData.status.getStatus_code() != 0) {
                tab.activity.showToast(resData.status.getStatus_reason(), Toast.LENGTH_SHORT);
                tab.finishRefresh();
                return;
            }
            // E.g. a full page of 10 stores 10, which lets onLoadMore ask for the next page; 4
            // stops further loading.
            tab.pendingCount = resData.result.size();
            if (resData.result.size() == 0 && !append) {
                // The header is removed before it is added so an empty result never leaves two
                // headers. An empty page after the first leaves the orders shown.
                tab.listView.removeHeaderView(tab.headerView);
                tab.listView.addHeaderView(tab.headerView);
                tab.finishRefresh();
            } else {
                // With orders to show, the header is taken off the list.
                tab.listView.removeHeaderView(tab.headerView);
                if (!append) {
                    tab.orders.clear();
                }
                tab.orders.addAll(resData.result);
                // A copy is passed, so a later clear() or addAll() on tab.orders, such as a
                // refresh, leaves the list the designer callback sets unchanged.
                tab.requestDesignerInfo(new ArrayList<>(tab.orders));
                // The refresh is finished now, although the designer info request is still
                // pending.
                tab.finishRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
