/*
 * When a designer's video finishes, hides the video layout and shows the pager and its indicator
 * again. It also clears the playing flag, so the zone screen returns to its image view.
 */
package com.ixlario.business.activity.my;

import android.media.MediaPlayer;
import android.view.View;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final DesignerZoneActivity activity;

    PlaybackCompletionListener(DesignerZoneActivity activity) {
        this.activity = activity;
    }

    /**
     * MediaPlayer播放完成监听
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            activity.videoLayout.setVisibility(View.GONE);
            activity.viewPager.setVisibility(View.VISIBLE);
            activity.pageIndicator.setVisibility(View.VISIBLE);
            // The flag is cleared last, so if any of the view calls above throws, isVideoPlaying
            // stays true.
            activity.isVideoPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
