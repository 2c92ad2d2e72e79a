/*
 * Updates SearchPasswordActivity's verification-code countdown label on message code 2, reading
 * the count from the activity's countdownSeconds, not the message; at zero it restores the 获取短信验证码
 * label and rebinds the activity's listeners.
 */
package com.ixlario.business.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Description:验证码倒计时
 */
class CountdownHandler extends Handler{
	final SearchPasswordActivity activity;
	 
	CountdownHandler(SearchPasswordActivity searchPasswordActivity) {
		this.activity= searchPasswordActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.timeCodeText.setText(activity.countdownSeconds + "");
			if (activity.countdownSeconds == 0) {
				activity.timeCodeText.setText("获取短信验证码");
				activity.bindListeners();
			}
			break;
		}
	}

}
