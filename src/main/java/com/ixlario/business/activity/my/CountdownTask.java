/*
 * Counts the recording timer down once per second on the activity's handler and resets the timer
 * when the count reaches zero.
 */
package com.ixlario.business.activity.my;

class CountdownTask implements Runnable {

    final DesignerWorkActivity activity;

    CountdownTask(DesignerWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.recordSeconds == 0) {
            activity.resetRecordTimer();
        } else {
            // The decrement comes after the read, so starting at 3 the label shows 3, 2 and 1, and
            // the run after that resets.
            activity.recordTimeText.setText(activity.recordSeconds-- + "");
            activity.handler.postDelayed(this, 1000);
        }
    }
}
