/*
 * On pull-to-refresh, reloads Tab1's home data and designers; load-more does nothing.
 */
package com.ixlario.business.activity.tab;

import com.base.view.listener.AbOnListViewListener;

/**
 * Tab1 列表刷新监听
 */
class Tab1RefreshListener implements AbOnListViewListener{
    final Tab1 tab;

    Tab1RefreshListener(Tab1 tab) {
        this.tab = tab;
    }

    @Override
    public void onRefresh() {
        tab.requestHomeData();
        // The list is cleared before requesting because the designer callback appends to it.
        tab.designers.clear();
        tab.requestDesigners();
        tab.resetPullState();
    }
    @Override
    public void onLoadMore() {

    }
}
