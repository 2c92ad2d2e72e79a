/*
 * Listener for the first fade: on start it shows only the first icon, and on end it starts the
 * second icon's fade if the animator is still running.
 */
package com.ixlario.business.view;

import android.view.View;
import android.view.animation.Animation;

class FirstAnimListener implements Animation.AnimationListener {

    final NotificationAnimator owner;

    FirstAnimListener(NotificationAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.iconFirst.setVisibility(View.VISIBLE);
        owner.iconSecond.setVisibility(View.INVISIBLE);
        owner.iconThird.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Checking running here lets stopNotificationAnim end the chain once the current fade
        // finishes.
        if (owner.running) {
            // 开始第二动画
            owner.iconSecond.startAnimation(owner.secondAnim);
            owner.iconSecond.setVisibility(View.VISIBLE);
        }
    }
}
