/*
 * Runs on the UI thread after chat login fails at launch. It records endTime and passes endTime
 * minus startTime to LaunchActivity.delayNavigation.
 */
package com.ixlario.business.activity;

class LaunchChatErrorTask implements Runnable {
    final LaunchChatListener parent;

    LaunchChatErrorTask(LaunchChatListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.endTime = System.currentTimeMillis();
        parent.activity.delayNavigation(parent.activity.endTime - parent.activity.startTime);
    }
}
