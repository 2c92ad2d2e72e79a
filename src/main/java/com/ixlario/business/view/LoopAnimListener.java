/*
 * Listener for the third fade: on start it shows all three icons, and on end, while running, it
 * restarts the cycle through startNotificationAnim, which hides the icons and reschedules the
 * first fade.
 */
package com.ixlario.business.view;

import android.view.View;
import android.view.animation.Animation;

class LoopAnimListener implements Animation.AnimationListener {

    final NotificationAnimator owner;

    LoopAnimListener(NotificationAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.iconFirst.setVisibility(View.VISIBLE);
        owner.iconSecond.setVisibility(View.VISIBLE);
        owner.iconThird.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 循环开始动画
        if (owner.running) {
            owner.startNotificationAnim();
        }
    }
}
