/*
 * Password recovery, step one: sending an SMS code and then checking it. Tapping the code area
 * checks the phone, starts a 60-second countdown thread, turns off further taps and posts the
 * phone with type "2" to the find-password code endpoint. "Next" checks the phone and a
 * four-character code, then posts both to the code-check endpoint; JudgeCodeCallback receives this
 * activity and the phone for the reply. CountdownHandler is created with the activity so that the
 * countdown thread has somewhere to post updates.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class SearchPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	//标题
	private RelativeLayout titleLayout;
	private ImageView backButton;
	private TextView titleText;
	private TextView rightText;
	private ImageView rightImage;
	//文本编辑框
	private EditText phoneEditText;
	private EditText codeEditText;
	//获取验证码
	private LinearLayout getCodeLayout;
	TextView timeCodeText;
	/**
	 * Seconds left in the resend countdown; sendCode sets it to 60 before starting the thread.
	 */
	int countdownSeconds;
	Handler handler = new CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_seatchpassword);
		findViews();
		bindListeners();
		setTexts();
	}

	private void setTexts() {
		// 设置标题
		titleText.setText("找回密码");
		rightText.setText("下一步");
		int textColor = getResources().getColor(R.color.mjk_color);
		rightText.setTextColor(textColor);
	}

	/**
	 * Package-visible, so that code outside this class can re-attach the code tap once the
	 * countdown ends.
	 */
	final void bindListeners() {
		getCodeLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
	}

	private void findViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_activity);
		backButton = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		rightText = (TextView) findViewById(R.id.title_tvright);
		rightImage = (ImageView) findViewById(R.id.title_imgright);
		// 获取验证码布局
		getCodeLayout = (LinearLayout) findViewById(R.id.seaword_getcode);
		phoneEditText = (EditText) findViewById(R.id.seaword_phonenumber);
		codeEditText = (EditText) findViewById(R.id.seaword_code);
		timeCodeText = (TextView) findViewById(R.id.seaword_timecode);
	}

	/**
	 * 请求验证码
	 */
	private void sendCode() {
		String mobiles = phoneEditText.getText().toString();
		if (SignActivity.isMobileNO(mobiles)) {
			// The countdown and the tap lockout start before the request is sent, so they run
			// whether or not the code is delivered.
			countdownSeconds = 60;
			getCodeLayout.setOnClickListener(null);

			Toast.makeText(getApplicationContext(), "发送验证码", Toast.LENGTH_LONG)
					.show();
			new Thread(new CountdownTask(this)).start();
			JSONObject js = new JSONObject();
			try {
				js.put("telephone", mobiles);
				js.put("type", "2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestParams p = new RequestParams();
			p.addBodyParameter("param", js.toString());
			// CheckCodeCallback receives this activity so that it can act on the screen when the
			// reply comes back.
			ApiClient.getInstances().postRequest(p, ApiUrls.findPwdCodeUrl,
					new CheckCodeCallback(this));
		} else {
			Toast.makeText(getApplicationContext(), "手机号码不正确", Toast.LENGTH_LONG)
					.show();
		}
	}

	// 校验验证码
	public void checkcode() {
		String mobiles = phoneEditText.getText().toString();
		String code = codeEditText.getText().toString();
		// The phone is checked first, so a bad number gives the phone message even when the code
		// is also wrong.
		if (SignActivity.isMobileNO(mobiles)) {
			// Only the length is checked here: "123" is rejected as a bad format, "1234" is sent,
			// and the server decides whether it matches.
			if (code.length() == 4) {
				JSONObject js = new JSONObject();
				try {
					js.put("telephone", mobiles);
					js.put("code", code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				RequestParams p = new RequestParams();
				p.addBodyParameter("param", js.toString());
				// The phone is passed to the callback so that the next step can use the number
				// that was verified.
				ApiClient.getInstances().postRequest(p, ApiUrls.checkCodeUrl,
						new JudgeCodeCallback(this, mobiles));
			} else {
				Toast.makeText(getApplicationContext(), "验证码格式不对",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "手机号码不正确",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// 获取验证码
		case R.id.seaword_getcode:
			sendCode();
			break;
		case R.id.title_back:
			// 返回
			intent = new Intent(this, SignActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			break;
		// 下一步
		case R.id.title_tvright:
			checkcode();
			break;
		default:
			break;
		}
	}

}
