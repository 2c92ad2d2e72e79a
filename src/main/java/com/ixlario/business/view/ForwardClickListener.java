/*
 * Click handler that advances the video view by one tenth of its duration, and only when the view
 * allows forward seeking; playing at 9000 ms of a 30000 ms video, it seeks to 12000 ms.
 */
package com.ixlario.business.view;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final DesigerVideoView videoView;

    ForwardClickListener(DesigerVideoView videoView) {
            this.videoView = videoView;
    }

    @Override
    public void onClick(View view) {
        if (videoView.canSeekForward()) {
            int position = videoView.getCurrentPosition();
            int step = videoView.getDuration() / 10;
            position = position + step;
            videoView.seekTo(position);
        }
    }

}
