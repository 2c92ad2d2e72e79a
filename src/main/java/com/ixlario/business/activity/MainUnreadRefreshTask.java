/*
 * Runnable that updates MainActivity's unread count label. Only when tab 2 is the current tab does
 * it also refresh that tab's chat history fragment.
 */
package com.ixlario.business.activity;

import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;

class MainUnreadRefreshTask implements Runnable {
    final MainActivity activity;

    MainUnreadRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateUnreadLabel();
        // Tab 2 holds the chat history list
        if (activity.tabFragment.getCurTabIndex() == 2) {
            ChatAllHistoryFragment fragment = (ChatAllHistoryFragment) activity.getTabManager().getFragmentFromIndex(2);
            // A null fragment is skipped instead of refreshed.
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }
}
