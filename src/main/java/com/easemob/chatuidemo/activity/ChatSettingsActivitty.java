package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;

/**
 * New-message notification settings. Push is switched on and off in the app's settings screen.
 */
public class ChatSettingsActivitty extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.chat_settings);
		getTitleText().setText("新消息通知");
		getTitleLeftImageView().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the title's back image has this listener, so clicks from any other view do nothing.
		if (v.getId() == R.id.title_back) {
			onBackPressed();
		}
	}
}
