/*
 * Hides the given loading spinner as soon as the MediaPlayer reports that it is prepared, and does
 * nothing else with the player.
 */
package com.ixlario.business.activity.my;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final DesignerZoneActivity activity;
    final ProgressBar progressBar;

    PlaybackPreparedListener(DesignerZoneActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        progressBar.setVisibility(View.GONE);
    }
}
