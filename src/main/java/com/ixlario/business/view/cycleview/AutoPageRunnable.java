/*
 * Timer task that moves the paged view on by one page, then reschedules itself through startTimer.
 */
package com.ixlario.business.view.cycleview;

class AutoPageRunnable implements Runnable {

    final PagedView view;

    AutoPageRunnable(PagedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.autoPage();
        view.startTimer();
    }
}
