/*
 * When the designer video finishes, swaps the stop button for the start button and clears the
 * activity's touchEnabled flag.
 */
package com.ixlario.business.activity.finddesigner;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.View;

import com.ixlario.business.R;

/**
 * @Description: 播放完成后恢复开始按钮的显示。
 */
class DesignerVideoCompletionListener implements OnCompletionListener {
    final DesignerDetailsActivity activity;
    
    DesignerVideoCompletionListener(DesignerDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCompletion(MediaPlayer player) {
        // Any exception from the view lookups, such as a missing view, is printed and not
        // propagated out of the completion callback.
        try {
            activity.findViewById(R.id.video_stop).setVisibility(View.GONE);
            activity.findViewById(R.id.video_start).setVisibility(View.VISIBLE);
            activity.touchEnabled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
