/*
 * Starts the splash video as soon as the MediaPlayer is prepared and sets it to loop, so it keeps
 * replaying until the player is stopped.
 */
package com.ixlario.business.activity;

import android.media.MediaPlayer;

class SplashMediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final SplashActivity activity;

    SplashMediaPreparedListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer videoPlayer) {
        videoPlayer.start();
        videoPlayer.setLooping(true);
    }
}
