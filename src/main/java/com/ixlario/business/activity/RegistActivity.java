/*
 * Registration screen: it collects a phone number, an SMS verification code and a password, and
 * sends them to the registration endpoint. Tapping the code area checks the phone with
 * SignActivity.isMobileNO and posts it to the code endpoint, with VerifyCodeCallback handling the
 * reply. Submitting checks the phone and a minimum password length of six, MD5-hashes the password
 * and posts a JSON body, with RegisterCallback receiving this activity and the phone.
 * startCountdown, saveUserInfo and goToPerfectData are package-visible so that other classes can
 * drive the countdown and the next step.
 */
package com.ixlario.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.http.RequestParams;
import com.ixlario.business.R;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.util.Md5Util;
import com.ixlario.business.util.UserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {

	//文本编辑框
	private EditText phoneEditText;
	private EditText passwordEditText;
	private EditText codeEditText;
	//标题
	private RelativeLayout titleLayout;
	private ImageView backButton;
	private TextView titleText;
	private TextView rightText;
	private ImageView rightImage;
	//验证码布局
	private LinearLayout verificationCodeLayout;
	/**
	 * Seconds left on the code countdown; startCountdown sets it to 60, and the task it starts
	 * reads it.
	 */
	int countdownSeconds;
	TextView timeCodeText;
	String codeButtonLabel;
	//验证码倒计时
	Handler handler = new RegistCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_regist);
		findViews();
		bindListeners();
		setTexts();
	}

	private void setTexts() {
		titleText.setText("注册");
		rightText.setText("确定");
		codeButtonLabel = "获取短信验证码";
		int textColor = getResources().getColor(R.color.mjk_color);
		rightText.setTextColor(textColor);
	}

	/**
	 * Writes the three values through UserInfoUtil keyed by this context, so later screens can
	 * read the signed-in user without going through this activity.
	 */
	final void saveUserInfo(String uid, String uss, String phone) {
		UserInfoUtil.setUserId(this, uid);
		UserInfoUtil.setUss(this, uss);
		UserInfoUtil.setPhone(this, phone);
	}

	final void bindListeners() {
		verificationCodeLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
	}

	private void findViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_activity);
		backButton = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		rightText = (TextView) findViewById(R.id.title_tvright);
		rightImage = (ImageView) findViewById(R.id.title_imgright);
		verificationCodeLayout = (LinearLayout) findViewById(R.id.regist_verification_code);
		phoneEditText = (EditText) findViewById(R.id.regist_phonenumber);
		codeEditText = (EditText) findViewById(R.id.regist_code);
		passwordEditText = (EditText) findViewById(R.id.regist_password);
		timeCodeText = (TextView) findViewById(R.id.regist_timecode);
	}

	private void submitRegist() {
		String phone = phoneEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		String code = codeEditText.getText().toString();
		if (!SignActivity.isMobileNO(phone)) {
			Toast.makeText(getApplicationContext(), "手机号码不正确", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(getApplicationContext(), "密码不能低于六位", Toast.LENGTH_SHORT).show();
		} else if (password.length() == 0 && password == null) {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Only the MD5 digest is put in the request; the plain password never goes into the
			// JSON.
			String encodePwd = Md5Util.getMessageDigest(password);
			// 上传注册信息
			JSONObject js = new JSONObject();
			// A JSONException is only printed, so the request would still be sent with whatever
			// keys were put before the failure.
			try {
				js.put("telephone", phone);
				js.put("password", encodePwd);
				js.put("flag", 1);
				js.put("code", code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String param = js.toString();
			RequestParams p = new RequestParams();
			p.addBodyParameter("param", param);
			// The phone is passed to the callback along with the activity, since the reply
			// handling needs the number that was registered.
			ApiClient.getInstances().postRequest(p, ApiUrls.regUrl, new RegisterCallback(this, phone));
		}
	}

	/**
	 * 请求验证码
	 */
	private void requestVerifyCode() {
		String phone = phoneEditText.getText().toString();
		if (SignActivity.isMobileNO(phone)) {
			RequestParams p = new RequestParams();
			// The JSON is assembled by hand here; it is only reached after isMobileNO has accepted
			// the text.
			p.addBodyParameter("param", "{\"telephone\":" + phone + "}");
			ApiClient.getInstances().postRequest(p, ApiUrls.getCodeUrl, new VerifyCodeCallback(this));
		} else {
			Toast.makeText(getApplicationContext(), "手机号码不正确", Toast.LENGTH_SHORT).show();
		}
	}

	final void startCountdown() {
		countdownSeconds = 60;
		// Removing the listener stops repeated taps from requesting more codes while the countdown
		// runs.
		verificationCodeLayout.setOnClickListener(null);
		// The countdown runs on its own thread rather than the UI thread.
		new Thread(new RegistCountdownTask(this)).start();
	}

	// 跳转完善资料
	final void goToPerfectData() {
		Intent intent = new Intent(this, PerfectdataActivity.class);
		// The screen finishes right after launching PerfectdataActivity with request code 14, so
		// registration is dropped from the back stack.
		startActivityForResult(intent, 14);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 点击获取验证码
		case R.id.regist_verification_code:
			requestVerifyCode();
			break;
		// 返回
		case R.id.title_back:
			// Back returns RESULT_OK with an intent naming SignActivity instead of just finishing.
			intent = new Intent(this, SignActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.title_tvright:
			// 点击提交注册
			submitRegist();
			break;
		default:
			break;
		}
	}
}
