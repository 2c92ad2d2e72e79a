/*
 * Keeps MeasureActivity's tab labels and title in step with its ViewPager. When a page is
 * selected, that tab's text is set to size 15 and every other tab's to 13. Pages 0 to 2 each also
 * set a fixed title label.
 */
package com.ixlario.business.activity.order;

import android.support.v4.view.ViewPager;

class MeasurePageChangeListener implements ViewPager.OnPageChangeListener {
    private final MeasureActivity activity;

    MeasurePageChangeListener(MeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The loop bound is fragments.size(), so tabTexts needs at least that many entries. A
        // selected index above 2 gets the larger text but keeps the previous title.
        for (int i = 0; i < activity.fragments.size(); i++) {
            if (position == i) {
                activity.tabTexts.get(i).setTextSize(15);
                switch (i) {
                    case 0:
                        activity.titleText.setText("量房");
                        break;
                    case 1:
                        activity.titleText.setText("签约服务");
                        break;
                    case 2:
                        activity.titleText.setText("设计完成");
                        break;
                }
            } else {
                activity.tabTexts.get(i).setTextSize(13);
            }
        }
    }
}
