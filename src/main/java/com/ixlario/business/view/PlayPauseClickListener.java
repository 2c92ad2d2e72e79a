/*
 * Toggles playback and swaps the play button icon to show what the next tap will do; it needs
 * showController to have assigned playButton before this listener is attached.
 */
package com.ixlario.business.view;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final DesigerVideoView videoView;

    PlayPauseClickListener(DesigerVideoView view) {
            this.videoView = view;
    }

    @Override
    public void onClick(View view) {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.playButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            videoView.start();
            videoView.playButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

}
