/*
 * Returns true for every error, marking it handled, so MediaPlayer does not go on to call its
 * completion listener.
 */
package com.ixlario.business.view;

import android.media.MediaPlayer;

class ErrorSuppressListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer player;

    ErrorSuppressListener(AudioPlayer player) {
        this.player = player;
    }   

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }   
}
