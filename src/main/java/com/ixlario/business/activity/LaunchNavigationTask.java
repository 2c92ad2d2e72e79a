/*
 * Runnable that leaves LaunchActivity. A logged-in user goes to MainActivity, and anyone else goes
 * to SplashActivity with a fade transition. The launch activity is finished in both cases.
 */
package com.ixlario.business.activity;

class LaunchNavigationTask implements Runnable {
    final LaunchActivity activity;

    LaunchNavigationTask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isUserLoggedIn()) {
            activity.startActivity(MainActivity.class, null);
        } else {
            activity.startActivity(SplashActivity.class, null);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        activity.finish();
    }
}
