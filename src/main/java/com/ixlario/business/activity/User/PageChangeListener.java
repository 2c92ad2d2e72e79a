package com.ixlario.business.activity.User;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab highlight of UserCenterActivity in step with the swiped page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
  final UserCenterActivity activity;

  PageChangeListener(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Called for each newly selected page, whether by swipe or by setCurrentItem; scroll offsets
    // are ignored.
    activity.updateTabs(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
