/*
 * Hides the video's loading progress bar once the MediaPlayer reports it is prepared. The bar is
 * supplied by whoever creates this listener together with the owning DesignerDetailsActivity.
 */
package com.ixlario.business.activity.finddesigner;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;
import android.widget.ProgressBar;

/**
 * @Description: 视频准备完成后隐藏进度条。
 */
class VideoPreparedListener implements OnPreparedListener {
    final DesignerDetailsActivity activity;
    final ProgressBar progressBar;

    VideoPreparedListener(DesignerDetailsActivity activity,
            ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        progressBar.setVisibility(View.GONE);
    }

}
