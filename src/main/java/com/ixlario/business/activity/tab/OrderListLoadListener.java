/*
 * Pull-to-refresh and load-more listener for Tab5's order list. A refresh resets paging and
 * requests page 1 from scratch. Load more asks for the next page only when the last page came back
 * full.
 */
package com.ixlario.business.activity.tab;

import com.base.view.listener.AbOnListViewListener;

class OrderListLoadListener implements AbOnListViewListener {
    private final Tab5 tab;

    OrderListLoadListener(Tab5 tab) {
        this.tab = tab;
    }

    @Override
    public void onLoadMore() {
        // pendingCount is the size of the last page, e.g. 10 requests page pageNo+1, while 7 just
        // stops the load-more indicator.
        if (tab.pendingCount == 10) {
            tab.pageNo++;
            // 每页显示十条数据
            tab.requestOrderList("" + tab.pageNo, "10", true);
        } else {
            tab.listView.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        tab.pageNo = 1;
        tab.pendingCount = 0;
        tab.orders.clear();
        // 每页显示十条数据
        tab.requestOrderList("1", "10", false);
    }
}
