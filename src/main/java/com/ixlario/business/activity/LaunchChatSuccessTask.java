/*
 * Posted to the UI thread after a successful chat login at launch. Like the error path, it records
 * endTime and passes endTime minus startTime to delayNavigation.
 */
package com.ixlario.business.activity;

class LaunchChatSuccessTask implements Runnable {
    final LaunchChatListener parent;

    LaunchChatSuccessTask(LaunchChatListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.endTime = System.currentTimeMillis();
        parent.activity.delayNavigation(parent.activity.endTime - parent.activity.startTime);
    }
}
