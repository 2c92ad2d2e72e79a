package com.ixlario.business.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ProgressBar;

/**
 * Plays one audio URL at a time: prepare loads it in the background and playback starts as soon as
 * it is ready, hiding the given progress bar.
 */
public class AudioPlayer {

    public interface AudioPlayerCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    private MediaPlayer mediaPlayer;

    /**
     * Null until setOnCompletionSubListener is called.
     */
    AudioPlayerCompletionListener completionListener;

    public AudioPlayer() {
    }

    /**
     * Releases any earlier player first. A source that cannot be opened is only logged, and
     * nothing plays.
     */
    public void prepare(String url, ProgressBar bar) {
        // Freeing the earlier player first means two prepares never leave two players holding the
        // audio.
        stop();
        mediaPlayer = new MediaPlayer();
        // The stream type must be set before the player is prepared.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Listeners are attached before preparing starts, so no callback can be missed.
        mediaPlayer.setOnPreparedListener(new ProgressHidingPreparedListener(this, bar));
        mediaPlayer.setOnErrorListener(new ErrorSuppressListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionForwarder(this));
        try {
            mediaPlayer.setDataSource(url);
            // Returns at once, so a network URL does not block the calling thread.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // The player stays allocated until the next prepare or stop.
            e.printStackTrace();
        }
    }

    /**
     * Playback already starts from the prepared listener, which is the only point where starting
     * is allowed, so there is nothing to do here.
     */
    public void start() {
    }

    /**
     * Stops playback and frees the player; safe when nothing was prepared.
     */
    public void stop() {
        if (mediaPlayer != null) {
            // release is allowed in every state, also while still preparing, and stops playback.
            mediaPlayer.release();
            // Cleared so a repeated stop, and the next prepare, see no player.
            mediaPlayer = null;
        }
    }

    public void setOnCompletionSubListener(AudioPlayerCompletionListener listener) {
        this.completionListener = listener;
    }
}
