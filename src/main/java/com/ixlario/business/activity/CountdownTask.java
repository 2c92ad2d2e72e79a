/*
 * Runnable meant for a background thread. Each second it lowers SearchPasswordActivity's
 * countdownSeconds by one, up to 60 times, and sends message code 2 to the activity's handler
 * after every tick.
 */
package com.ixlario.business.activity;

class CountdownTask implements Runnable {
    final SearchPasswordActivity activity;

    CountdownTask(SearchPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    // Ticks once a second for 60 seconds, notifying the activity's handler each time
    @Override
    public void run() {
        for (int i = 0; i < 60; i++) {
            try {
                Thread.sleep(1000L);
                activity.countdownSeconds = (activity.countdownSeconds - 1);
                activity.handler.sendEmptyMessage(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the loop early and leaves countdownSeconds at whatever value
                // it had reached.
                break;
            }
        }
    }
}
