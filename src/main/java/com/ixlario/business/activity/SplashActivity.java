/*
 * Start screen with login and register buttons over the bundled splash_video, which plays in a
 * DesigerVideoView. It registers itself with mApplication, whose clearStack the login screens call
 * once login finishes.
 */
package com.ixlario.business.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.view.DesigerVideoView;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		initViews();
		mApplication.pushActivity(this);
	}

	private void initViews() {
		TextView btn_login = (TextView) findViewById(R.id.btn_login);
		TextView btn_register = (TextView) findViewById(R.id.btn_register);

		// Listeners are set before the video setup, so an exception inside the try block still
		// leaves both buttons working.
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);

		try {
			DesigerVideoView videoview = (DesigerVideoView) findViewById(R.id.videoView2);
			videoview.getLayoutParams().height = mScreenHigh;
			// The view is as tall as the screen and 1.5 times as wide; a height of 1920 gives a
			// width of 2880.
			videoview.getLayoutParams().width = (int) (mScreenHigh * 1.5f);
			videoview.setVideoURI(Uri.parse("android.resource://"
					+ getPackageName() + "/" + R.raw.splash_video));
			videoview.setOnPreparedListener(new SplashMediaPreparedListener(
					this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			startActivity(SignActivity.class, null);
			break;
		case R.id.btn_register:
			startActivity(RegistActivity.class, null);
			break;
		default:
			break;
		}
	}

}
