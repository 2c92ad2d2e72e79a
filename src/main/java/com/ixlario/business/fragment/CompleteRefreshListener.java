/*
 * Connects the pull list's callbacks to CompleteFragment: a pull-down re-sends the order request,
 * while load-more does nothing because paging is disabled.
 */
package com.ixlario.business.fragment;

import com.base.view.listener.AbOnListViewListener;

class CompleteRefreshListener implements AbOnListViewListener {
	final CompleteFragment fragment;

	CompleteRefreshListener(CompleteFragment completeFragment) {
		fragment = completeFragment;
	}

	@Override
	public void onRefresh() {
		//刷新时加载
		fragment.requestInfo();
	}

	@Override
	public void onLoadMore() {

	}

}
