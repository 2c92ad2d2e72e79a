/*
 * Pull-list callbacks for the collection fragment. Refresh resets paging and clears the items,
 * then refetches. Load-more fetches the next page only when the last page was full.
 */
package com.ixlario.business.activity.User;

import com.base.view.listener.AbOnListViewListener;

class CollectionLoadListener implements AbOnListViewListener {
  final UserCollectionFragment fragment;

  CollectionLoadListener(UserCollectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    // 10 matches the fragment's pageSize, so a shorter last page means there is no more data and
    // only the spinner is stopped.
    if (fragment.itemCount == 10) {
      fragment.pageNo = (1 + fragment.pageNo);
      fragment.requestCollections();
      return;
    }
    fragment.listView.stopLoadMore();
  }

  @Override
  public void onRefresh() {
    fragment.pageNo = 1;
    fragment.itemCount = 0;
    fragment.items.clear();
    fragment.requestCollections();
  }
}
