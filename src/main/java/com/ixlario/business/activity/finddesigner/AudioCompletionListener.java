/*
 * Bridges the audio player's completion event back to the work detail page, so when a clip ends
 * the page calls stopAudio and returns to its idle, not-playing state.
 */
package com.ixlario.business.activity.finddesigner;

import android.media.MediaPlayer;

import com.ixlario.business.view.AudioPlayer;

/**
 * @Description: 音频播放完成后停止播放状态。
 */
class AudioCompletionListener implements
        AudioPlayer.AudioPlayerCompletionListener {
    final WorkDetailActivity activity;

    AudioCompletionListener(WorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.stopAudio();
    }
}
