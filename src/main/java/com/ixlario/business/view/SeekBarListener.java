/*
 * Seeks the video only for changes made by the user, so progress set from code never triggers a
 * seek; progress is in milliseconds because showController sets the bar's maximum to the duration.
 */
package com.ixlario.business.view;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final DesigerVideoView videoView;

    SeekBarListener(DesigerVideoView videoView) {
            this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            videoView.seekTo(videoView.seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

}
