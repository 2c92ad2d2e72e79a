/*
 * Connects a RoomFragment's list to refresh gestures: pulling to refresh calls requestInfo to
 * reload the order, and load-more does nothing.
 */
package com.ixlario.business.fragment;

import com.base.view.listener.AbOnListViewListener;

class RoomRefreshListener implements AbOnListViewListener {
    final RoomFragment fragment;

    @Override
    public void onLoadMore() {
    }

    RoomRefreshListener(RoomFragment roomFragment) {
        this.fragment = roomFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.requestInfo();
    }
}
