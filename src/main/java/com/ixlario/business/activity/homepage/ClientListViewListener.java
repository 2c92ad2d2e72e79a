/*
 * Drives paging of ClientActivity's client list from pull-to-refresh and load-more gestures.
 */
package com.ixlario.business.activity.homepage;

import com.base.view.listener.AbOnListViewListener;

class ClientListViewListener implements AbOnListViewListener {

	final ClientActivity activity;
	
	ClientListViewListener(ClientActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.pageNo=1;
		activity.pageCount=0;
		activity.personList.clear();
		activity.loadClients();
	}

	@Override
	public void onLoadMore() {
		// Only a reply of exactly 10 clients asks for the next page. A reply of 7 means the end
		// was reached, so the footer just stops.
		if(activity.pageCount == 10){
			activity.pageNo++;
			activity.loadClients();
			
		}else{
			activity.listView.stopLoadMore();
		}
		
	}
}
