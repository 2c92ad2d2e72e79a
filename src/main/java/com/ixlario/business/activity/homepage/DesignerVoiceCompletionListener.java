/*
 * When the designer's voice clip finishes playing, hands control back to
 * DesignerActivity.stopVoice for the activity's own stop handling.
 */
package com.ixlario.business.activity.homepage;

import android.media.MediaPlayer;

import com.ixlario.business.view.AudioPlayer;

class DesignerVoiceCompletionListener implements AudioPlayer.AudioPlayerCompletionListener{

	final DesignerActivity activity;
	
	DesignerVoiceCompletionListener(DesignerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.stopVoice();
		
	}
}
