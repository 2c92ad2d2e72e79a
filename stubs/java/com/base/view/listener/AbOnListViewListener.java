// Stand-in for com.base.view.listener.AbOnListViewListener (the missing com.base library): what a pull list
// calls when it is pulled down (refresh) or reaches its end (load more).
package com.base.view.listener;

public interface AbOnListViewListener {
    void onRefresh();

    void onLoadMore();
}
