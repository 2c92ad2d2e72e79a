/*
 * Passes a MediaPlayer completion on to the audio player's completionListener, read at the moment
 * of completion, and does nothing when none is set.
 */
package com.ixlario.business.view;

import android.media.MediaPlayer;

class CompletionForwarder implements MediaPlayer.OnCompletionListener {
    final AudioPlayer player;

    CompletionForwarder(AudioPlayer player) {
        this.player = player;
    }   

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (player.completionListener != null) {
            player.completionListener.onCompletion(mp);
        }
    }   
}
