/*
 * When the designer video finishes, switches the header from the player back to the pager and
 * indicator and clears DetailsActivity.isVideoPlaying, so list touches work again.
 */
package com.ixlario.business.activity.homepage;

import android.media.MediaPlayer;
import android.view.View;

class DetailsVideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final DetailsActivity activity;
	
	DetailsVideoCompletionListener(DetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			activity.videoLayout.setVisibility(View.GONE);
			activity.viewPager.setVisibility(View.VISIBLE);
			activity.pageIndicator.setVisibility(View.VISIBLE);
			activity.isVideoPlaying = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
}
