/*
 * Runnable posted after a delay that starts the first icon's fade, beginning each notification
 * cycle.
 */
package com.ixlario.business.view;

class DelayedAnimStarter implements Runnable {

    final NotificationAnimator owner;

    DelayedAnimStarter(NotificationAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.iconFirst.startAnimation(owner.firstAnim);
    }
}
