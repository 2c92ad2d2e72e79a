/*
 * Pull-grid callbacks for the love fragment. Refresh restarts at page 1 with an emptied list, and
 * load-more advances the page only after a full page of 20.
 */
package com.ixlario.business.activity.User;

import com.base.view.listener.AbOnListViewListener;

class LoveLoadListener implements AbOnListViewListener {
  final UserLoveFragment fragment;

  LoveLoadListener(UserLoveFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    if (fragment.itemCount == 20) {
      fragment.pageNo = (1 + fragment.pageNo);
      fragment.requestLoves();
      return;
    }
    fragment.listView.stopLoadMore();
  }

  @Override
  public void onRefresh() {
    fragment.pageNo = 1;
    fragment.itemCount = 0;
    fragment.items.clear();
    fragment.requestLoves();
  }
}
