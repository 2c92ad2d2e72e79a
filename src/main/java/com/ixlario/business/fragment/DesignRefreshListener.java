/*
 * Lets a pull-down on DesignFragment's list request the order details again; load-more is empty
 * because paging is switched off.
 */
package com.ixlario.business.fragment;

import com.base.view.listener.AbOnListViewListener;

class DesignRefreshListener implements AbOnListViewListener {
	final DesignFragment fragment;

	DesignRefreshListener(DesignFragment designFragment) {
		fragment = designFragment;
	}

	@Override
	public void onRefresh() {
		// 刷新时加载
		fragment.requestInfo();
	}

	@Override
	public void onLoadMore() {

	}
}
