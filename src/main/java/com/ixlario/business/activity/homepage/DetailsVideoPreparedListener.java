/*
 * Hides the video's loading progress bar once the MediaPlayer reports that the clip is prepared.
 */
package com.ixlario.business.activity.homepage;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

class DetailsVideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final DetailsActivity activity;
	final ProgressBar progressBar;
	
	DetailsVideoPreparedListener(DetailsActivity activity, ProgressBar progressBar){
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		progressBar.setVisibility(View.GONE);
	}
}
