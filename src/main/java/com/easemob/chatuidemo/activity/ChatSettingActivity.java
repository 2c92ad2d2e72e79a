/*
 * Shows the chat settings screen. onCreate installs the activity_chat_setting layout through the
 * base class and sets the title text. It then routes clicks from the push row, the blacklist row
 * and the title's left image to one handler, which opens the matching screen or goes back.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;

/**
 * 设置
 */
public class ChatSettingActivity extends BaseActivity implements View.OnClickListener {
	private void initData() {
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
		}
	}

	private void initTitle() {
		getTitleText().setText(getString(R.string.my_setting));
		getTitleLeftImageView().setOnClickListener(this);
	}

	private void initView() {
		RelativeLayout pushRow = (RelativeLayout) findViewById(R.id.Layout_poush);
		RelativeLayout blacklistRow = (RelativeLayout) findViewById(R.id.Layout_blacklist);
		pushRow.setOnClickListener(this);
		blacklistRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Layout_poush: {
			startActivity(ChatSettingsActivitty.class, null);
		}
			break;
		case R.id.Layout_blacklist: {
			startActivity(BlacklistActivity.class, null);
		}
			break;
		case R.id.title_back: {
			onBackPressed();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be installed before initView, because its findViewById calls look the
		// rows up in it.
		setContentLayout(R.layout.activity_chat_setting);
		initData();
		initTitle();
		initView();
	}
}
