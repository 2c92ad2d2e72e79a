/*
 * Once the media is prepared, hides the loading progress bar and starts playback, so the source
 * plays as soon as it is ready with no separate start call.
 */
package com.ixlario.business.view;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

class ProgressHidingPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer player;
    final ProgressBar progressBar;

    ProgressHidingPreparedListener(AudioPlayer player, ProgressBar progressBar) {
        this.player = player;
        this.progressBar = progressBar;
    }   

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
        mp.start();
    }   
}
