/*
 * Runs a repeating three-step notification effect over three image views. bind must come first: it
 * stores the views and builds three 300 ms fades whose listeners chain first to second to third,
 * and the third restarts the cycle. startNotificationAnim hides the icons and posts the first fade
 * 300 ms later. The running flag, read by each listener, is what stops the chain.
 */
package com.ixlario.business.view;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class NotificationAnimator {

    AlphaAnimation firstAnim;
    AlphaAnimation secondAnim;
    AlphaAnimation loopAnim;
    ImageView iconFirst;
    ImageView iconSecond;
    ImageView iconThird;
    /**
     * Package-visible so that the listener classes can check it before they start the next step.
     */
    boolean running = false;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the animator, so the
     * delayed start runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable startRunnable = new DelayedAnimStarter(this);

    /**
     * 提醒动画
     */
    private void initAnimations() {
        // Each icon fades from transparent to opaque over 300 ms.
        firstAnim = new AlphaAnimation(0, 1);
        firstAnim.setDuration(300);
        firstAnim.setFillAfter(false);
        secondAnim = new AlphaAnimation(0, 1);
        secondAnim.setDuration(300);
        secondAnim.setFillAfter(false);
        loopAnim = new AlphaAnimation(0, 1);
        loopAnim.setDuration(300);
        loopAnim.setFillAfter(false);
        firstAnim.setAnimationListener(new FirstAnimListener(this));
        secondAnim.setAnimationListener(new SecondAnimListener(this));
        loopAnim.setAnimationListener(new LoopAnimListener(this));
    }

    /**
     * 提醒动画
     */
    public void bind(View... views) {
        // Needs at least three views in first, second, third order; fewer throws, and a view that
        // is not an ImageView fails the cast.
        iconFirst = (ImageView) views[0];
        iconSecond = (ImageView) views[1];
        iconThird = (ImageView) views[2];
        initAnimations();
    }

    public void release() {
        // 释放动画资源
        if (firstAnim != null) {
            firstAnim.cancel();
            secondAnim.cancel();
            loopAnim.cancel();
            firstAnim = null;
            secondAnim = null;
            loopAnim = null;
        }
    }

    public void startNotificationAnim() {
        running = true;
        iconFirst.setVisibility(View.INVISIBLE);
        iconSecond.setVisibility(View.INVISIBLE);
        iconThird.setVisibility(View.INVISIBLE);
        if (running) {
            handler.postDelayed(startRunnable, 300);
        }
    }

    /**
     * The fade now in progress still finishes, but its listener starts no further step; the icons
     * stay visible.
     */
    public void stopNotificationAnim() {
        // 停止动画
        running = false;
        iconFirst.setVisibility(View.VISIBLE);
        iconSecond.setVisibility(View.VISIBLE);
        iconThird.setVisibility(View.VISIBLE);
    }
}
