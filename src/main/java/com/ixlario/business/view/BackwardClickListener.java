/*
 * Click handler that rewinds the video view by one tenth of its duration, and only when the view
 * allows backward seeking; playing at 9000 ms of a 30000 ms video, it seeks to 6000 ms.
 */
package com.ixlario.business.view;

import android.view.View;

class BackwardClickListener implements View.OnClickListener {
    final DesigerVideoView videoView;

    BackwardClickListener(DesigerVideoView videoView) {
            this.videoView = videoView;
    }     

    @Override
    public void onClick(View view) {
        if (videoView.canSeekBackward()) {
            int position = videoView.getCurrentPosition();
            int step = videoView.getDuration() / 10;
            position = position - step;
            videoView.seekTo(position);
        }
    }

}
