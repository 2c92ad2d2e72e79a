/*
 * Listener for the second fade: on start it shows the first two icons and hides the third, and on
 * end, while running, it starts the third icon's fade with loopAnim, whose listener restarts the
 * cycle.
 */
package com.ixlario.business.view;

import android.view.View;
import android.view.animation.Animation;

class SecondAnimListener implements Animation.AnimationListener {

    final NotificationAnimator owner;

    SecondAnimListener(NotificationAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.iconFirst.setVisibility(View.VISIBLE);
        owner.iconSecond.setVisibility(View.VISIBLE);
        owner.iconThird.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.running) {
            // 开始第三动画
            owner.iconThird.startAnimation(owner.loopAnim);
            owner.iconThird.setVisibility(View.VISIBLE);
        }
    }
}
