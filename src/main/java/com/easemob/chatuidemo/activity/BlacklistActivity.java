package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;

/**
 * The chat blacklist. The app blocks no one, so it is always empty.
 */
public class BlacklistActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.chat_blacklist);
		getTitleText().setText("黑名单");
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
