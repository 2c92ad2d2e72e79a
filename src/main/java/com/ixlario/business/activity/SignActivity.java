/*
 * Login screen: checks the phone number and password, then posts the MD5 of the password to
 * loginUrl with SignLoginCallback. The forgot-password link opens SearchPasswordActivity for a
 * result with request code 12, and the title back arrow acts as the back key. The package-level
 * helpers below repeat the steps SetPasswordActivity offers to its callbacks: credentials, public
 * profile, chat account, chat login, a fixed chat contact and a local chat message. requestPubInfo
 * reads user id and uss back from UserInfoUtil, so saveUserCredentials must run before it.
 */
package com.ixlario.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.ixlario.business.R;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.data.resolvedata.userinfo.DesignerService;
import com.ixlario.business.data.resolvedata.userinfo.HomeType;
import com.ixlario.business.data.resolvedata.userinfo.HuanxinUserInfoResEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoResEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.InputUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.Md5Util;
import com.ixlario.business.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseActivity implements View.OnClickListener {

	private long lastBackPressTime = 0;
	private RelativeLayout titlebar;
	private TextView sign_login_btn;
	private LinearLayout retrieve_password;
	private EditText sign_phonenumber, sign_password;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_sign);
		initTitleBar();
		findView();
		initListener();
	}

	/**
	 * The title views are looked up locally; only the back arrow gets a listener, and the title
	 * shows the land string.
	 */
	private void initTitleBar() {
		ImageView iv_back = (ImageView) findViewById(R.id.title_back);
		TextView title = (TextView) findViewById(R.id.title_text);
		iv_back.setOnClickListener(this);
		title.setText(getString(R.string.land));
	}

	private void findView() {
		titlebar = (RelativeLayout) findViewById(R.id.title_activity);
		sign_login_btn = (TextView) findViewById(R.id.sign_login_btn);
		retrieve_password = (LinearLayout) findViewById(R.id.retrieve_password);
		sign_phonenumber = (EditText) findViewById(R.id.sign_phonenumber);
		sign_password = (EditText) findViewById(R.id.sign_password);
	}

	private void initListener() {
		sign_login_btn.setOnClickListener(this);
		retrieve_password.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result code, including one from the request code 12 launch, falls to the default
		// branch, so nothing beyond the superclass handling runs.
		switch (resultCode) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.sign_login_btn:
			// The soft keyboard closes on every tap of the button, whether or not the input then
			// passes the checks.
			InputUtil.closeInput(getApplicationContext(), SignActivity.this);
			attemptLogin();
			break;
		case R.id.retrieve_password:// 找回密码
			intent = new Intent(SignActivity.this, SearchPasswordActivity.class);
			startActivityForResult(intent, 12);
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	private void attemptLogin() {
		String telephone = sign_phonenumber.getText().toString();
		String password = sign_password.getText().toString();

		// Checks run in order and stop at the first failure: a phone number that fails isMobileNO
		// toasts first, then a password shorter than six characters, such as 12345 with length 5.
		if (!isMobileNO(telephone)) {
			Toast.makeText(getApplicationContext(), "手机号码不正确",
					Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(getApplicationContext(), "密码不能低于六位",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(getApplicationContext(), "密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			// Only the MD5 digest is sent; type is the integer 2, matching
			// SetPasswordActivity.requestLogin.
			String mdPassword = Md5Util.getMessageDigest(password);

			RequestParams rp = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("telephone", telephone);
				jsonObject.put("password", mdPassword);
				jsonObject.put("type", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			rp.addBodyParameter("param", jsonObject.toString());
			ApiClient.getInstances().postRequest(rp, ApiUrls.loginUrl,
					new SignLoginCallback(this));
		}
	}

	// 验证手机号
	public static boolean isMobileNO(String mobiles) {
		// Null or empty input is rejected before matching.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches("[1][3578]\\d{9}");

	}

	/**
	 * 保存用户数据
	 * 
	 * @param user_id
	 * @param uss
	 */
	final void saveUserCredentials(String user_id, String uss) {
		// Saved so that requestPubInfo, which reads user id and uss back through UserInfoUtil,
		// sends the current values.
		UserInfoUtil.setUserId(SignActivity.this, user_id);
		UserInfoUtil.setUss(SignActivity.this, uss);
	}

	/**
	 * 请求个人数据
	 */
	final void requestPubInfo() {
		RequestParams params = new RequestParams();
		UserInfoReqEntity entity = new UserInfoReqEntity(
				UserInfoUtil.getUserId(SignActivity.this),
				UserInfoUtil.getUss(SignActivity.this));
		String json = JSON.toJSONString(entity);
		// The JSON goes in the query string under param, although the request is a post and
		// attemptLogin puts param in the body.
		params.addQueryStringParameter("param", json);
		ApiClient.getInstances().postRequest(params,
				"/udc2/designer/getPubInfo", new SignUserInfoCallback(this));
		LogUtil.d("LogUtil", "param = " + json);
	}

	final void requestEaseName(String user_id, String uss) {
		RequestParams params = new RequestParams();
		// Uses the passed user id and uss directly instead of reading the stored ones.
		UserInfoReqEntity entity = new UserInfoReqEntity(user_id, uss);
		String json = JSON.toJSONString(entity);
		params.addQueryStringParameter("param", json);
		ApiClient.getInstances().postRequest(params,
				"/udc2/easemob/getEaseName", new SignDataCallback(this));
		LogUtil.d("json", "json = param=" + json);
	}

	/**
	 * 服务列表格式化
	 * 
	 * @param service
	 */
	private String formatServiceTypes(List<DesignerService> service) {
		// service must be a non-null ArrayList for this cast.
		List<DesignerService> experm = (ArrayList<DesignerService>) service;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < experm.size(); i++) {
			int office_service_id = experm.get(i).id;
			// Ids 3 and 2 add one label each, id 1 adds one label per home type id 11 to 15, and
			// other ids are skipped. For example, services 2 and 1 with home type 13 give
			// 商业设计/大户型/ before trimming.
			switch (office_service_id) {
			case 3:
				sb.append("整装设计/");
				break;
			case 2:
				sb.append("商业设计/");
				break;
			case 1:
				List<HomeType> list_home_type = service.get(i).home_type;
				for (int j = 0; j < list_home_type.size(); j++) {
					int home_id = list_home_type.get(j).id;
					switch (home_id) {
					case 11:
						sb.append("小户型/");
						break;
					case 12:
						sb.append("普通户型/");
						break;
					case 13:
						sb.append("大户型/");
						break;
					case 14:
						sb.append("复式/");
						break;
					case 15:
						sb.append("别墅/");
						break;
					}
				}
				break;
			}
		}
		String desigserservice = sb.toString();
		// Removes the final slash, so 商业设计/大户型/ becomes 商业设计/大户型; with no matching ids the result
		// is an empty string.
		if (desigserservice.length() != 0)
			desigserservice = desigserservice.substring(0,
					desigserservice.length() - 1);
		return desigserservice;
	}

	/**
	 * 保存个人数据到本地
	 * 
	 * @param entity
	 */
	void saveUserInfo(UserInfoResEntity entity) {
		// entity.info must not be null; every store below reads it.
		LogUtil.d("LogUtil", "entity.info.nickname = " + entity.info.nickname);
		UserInfoUtil.setUserId(this, entity.info.user_id);
		UserInfoUtil.setName(this, entity.info.nickname);
		UserInfoUtil.setHeadImg(this, entity.info.headimg);
		LogUtil.d("LogUtil",
				"UserInfoUtil.getName(this) = " + UserInfoUtil.getName(this));
		UserInfoUtil.setVideo(SignActivity.this, entity.info.video);
		UserInfoUtil.setAudio(this, entity.info.audio);
		UserInfoUtil.setVisitVard(this, entity.info.visit_card);
		UserInfoUtil.setCompany(this, entity.info.company);
		UserInfoUtil.setProfessional(this, entity.info.professional);
		UserInfoUtil.setProfile(this, entity.info.profile);
		UserInfoUtil.setWorkTime(this, entity.info.quality);
		UserInfoUtil.setServiceAreaShow(this, entity.info.service_area);
		UserInfoUtil.setArea(this, entity.info.area);
		// The service list is stored as the slash-joined text from formatServiceTypes.
		String service = formatServiceTypes(entity.info.service);
		UserInfoUtil.setServiceType(this, service);
		UserInfoUtil.setHonorShow(this, entity.info.honor);
		UserInfoUtil.setExpermShow(this, entity.info.experm);
	}

	/**
	 * 保存聊天联系人信息
	 */
	final void saveChatContact() {
		User user = new User();
		// The same username that sendServerChatMessage uses, so this contact and that conversation
		// share it.
		String username = "1002";
		String nick = getResources().getString(R.string.chat_server);
		String headImg = getResources().getString(R.string.mjk_xiaomei);
		user.setUsername(username);
		user.setNick(nick);
		user.setAvatar(headImg);
		UserDao dao = new UserDao(this);
		dao.saveContact(user);
	}

	/**
	 * 聊天登录
	 * 
	 * @param username
	 * @param password
	 */
	private void loginHuanxin(final String username, final String password) {
		// Username and password also go to SignChatListener, which receives the asynchronous login
		// result.
		EMChatManager.getInstance().login(username, password,
				new SignChatListener(SignActivity.this, username, password));
	}

	/**
	 * 处理环信登录数据
	 * 
	 * @param response
	 */
	boolean handleHuanxinInfo(ResponseInfo<String> response) {
		boolean error = false;
		HuanxinUserInfoResEntity entity = JSON.parseObject(response.result,
				HuanxinUserInfoResEntity.class);
		// Non-zero status: shows the server reason, closes the progress dialog, opens
		// MainActivity, finishes, clears the activity stack and returns true.
		if (entity.status.getStatus_code() != 0) {
			showToast(entity.status.getStatus_reason(), Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
			startActivity(MainActivity.class, null);
			finish();
			mApplication.clearStack();
			error = true;
		} else {
			// Status 0 with a chat account starts chat login and leaves the dialog open; with no
			// account it goes to MainActivity directly. Either way the method returns false.
			if (entity.result != null) {
				loginHuanxin(entity.result.username, entity.result.password);
			} else {
				DialogUtil.dismissProgressDialog();
				startActivity(MainActivity.class, null);
				finish();
				mApplication.clearStack();
			}
		}
		return error;
	}

	/**
	 * 发送服务器聊天信息
	 * 
	 * @param content
	 */
	void sendServerChatMessage(String content) {
		// Empty content is ignored.
		if (content.length() > 0) {
			EMConversation conversation = EMChatManager.getInstance()
					.getConversationByType("1002",
							EMConversation.EMConversationType.Chat);
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			message.setReceipt("1002");
			message.setFrom("1002");
			String nickname = getResources().getString(R.string.chat_server);
			message.setAttribute("nickname", nickname);
			// With from and receipt both 1002 and the direction RECEIVE, the local conversation
			// records the text as received from 1002. It is added locally before sendMessage,
			// which is given no callback.
			message.direct = EMMessage.Direct.RECEIVE;
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, null);
		}
	}

}
