/*
 * Lets the user set a new password for the phone number passed in the telephone extra. The confirm
 * text in the title bar hashes the new password with MD5 and posts it to findPwdUrl, handing the
 * plain password to SetNewPasswordCallback. The package-level methods each send one request or
 * store one result for the callback classes this activity passes itself to: login, credentials,
 * public profile, chat account, chat login, a fixed chat contact and a local chat message.
 * requestPubInfo reads user id and uss back from UserInfoUtil, so saveUserCredentials must store
 * them first.
 */
package com.ixlario.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.Md5Util;
import com.ixlario.business.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 设置新密码--类
 * @ClassName SetPasswordActivity
 */
public class SetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout titlebar;
	private TextView title, tv_right;
	private ImageView iv_back;
	private EditText new_password;
	/**
	 * Taken from the launching intent's telephone extra; null if the extra is missing, and sent
	 * as-is in the reset request.
	 */
	String phone;
	private ImageView img_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_setpassword);

		phone = getIntent().getStringExtra("telephone");

		// Views must be found before initListener and init use them, or those calls dereference
		// null fields.
		findView();
		initListener();
		init();
	}

	private void findView() {
		new_password = (EditText) findViewById(R.id.setpassword_password);
		titlebar = (RelativeLayout) findViewById(R.id.title_activity);
		iv_back = (ImageView) findViewById(R.id.title_back);
		title = (TextView) findViewById(R.id.title_text);
		tv_right = (TextView) findViewById(R.id.title_tvright);
		img_right = (ImageView) findViewById(R.id.title_imgright);
	}

	private void initListener() {
		tv_right.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	private void init() {
		title.setText("设置新密码");
		tv_right.setText("确定");
		// The resource id is resolved to an actual color, because setTextColor takes a color
		// value, not an id.
		int colorResId = R.color.mjk_color;
		int textColor = getResources().getColor(colorResId);
		tv_right.setTextColor(textColor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back reports RESULT_OK to whichever activity started this one for a result, then closes
		// this screen.
		case R.id.title_back:
			Intent intent = new Intent(SetPasswordActivity.this,
					SearchPasswordActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.title_tvright:
			resetPassword();
			break;
		}
	}

	private void resetPassword() {
		// The user id is read through getSharedPre with both arguments set to user_id, and is sent
		// alongside the phone number.
		String user_id = getSharedPre("user_id", "user_id");
		String newpassWord = new_password.getText().toString();
		// An empty field sends nothing and shows no message; any non-empty text is accepted, with
		// no length check.
		if (newpassWord.length() != 0) {
			// Only the MD5 digest goes to the server; the plain text goes to the callback as its
			// second argument.
			String mdPassword = Md5Util.getMessageDigest(newpassWord);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("user_id", user_id);
				jsonObject.put("telephone", phone);
				jsonObject.put("new_pwd", mdPassword);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String param = jsonObject.toString();
			RequestParams rp = new RequestParams();
			// The whole JSON object travels as one form body field named param, the same shape
			// requestLogin uses.
			rp.addBodyParameter("param", param);
			ApiClient.getInstances().postRequest(rp, ApiUrls.findPwdUrl,
					new SetNewPasswordCallback(this, newpassWord));
		}
	}

	/**
	 * 登录请求
	 * 
	 * @param telephone
	 * @param password
	 */
	final void requestLogin(String telephone, String password) {
		String mdPassword = Md5Util.getMessageDigest(password);

		RequestParams rp = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("telephone", telephone);
			jsonObject.put("password", mdPassword);
			// type is sent as the integer 2, the same value SignActivity sends with its login.
			jsonObject.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		rp.addBodyParameter("param", jsonObject.toString());
		ApiClient.getInstances().postRequest(rp, ApiUrls.loginUrl,
				new LoginCallback(this));
	}

	/**
	 * 保存用户数据
	 * 
	 * @param user_id
	 * @param uss
	 */
	final void saveUserCredentials(String user_id, String uss) {
		// Stored through UserInfoUtil so that requestPubInfo, which reads these values back, sends
		// the current ones.
		UserInfoUtil.setUserId(SetPasswordActivity.this, user_id);
		UserInfoUtil.setUss(SetPasswordActivity.this, uss);
	}

	/**
	 * 请求个人数据
	 */
	final void requestPubInfo() {
		RequestParams params = new RequestParams();
		UserInfoReqEntity entity = new UserInfoReqEntity(
				UserInfoUtil.getUserId(SetPasswordActivity.this),
				UserInfoUtil.getUss(SetPasswordActivity.this));
		String json = JSON.toJSONString(entity);
		// The JSON goes in the query string under param, although the call is a post and the login
		// requests put param in the body.
		params.addQueryStringParameter("param", json);
		ApiClient.getInstances().postRequest(params,
				"/udc2/designer/getPubInfo",
				new SetPasswordUserInfoCallback(this));
		LogUtil.d("LogUtil", "param = " + json);
	}

	final void requestEaseName(String user_id, String uss) {
		RequestParams params = new RequestParams();
		// Unlike requestPubInfo, the user id and uss come from the arguments, so this call does
		// not depend on saved values.
		UserInfoReqEntity entity = new UserInfoReqEntity(user_id, uss);
		String json = JSON.toJSONString(entity);
		params.addQueryStringParameter("param", json);
		ApiClient.getInstances().postRequest(params,
				"/udc2/easemob/getEaseName", new SetPasswordDataCallback(this));
		LogUtil.d("json", "json = param=" + json);
	}

	/**
	 * 服务列表格式化
	 * 
	 * @param service
	 */
	private String formatServiceTypes(List<DesignerService> service) {
		// service must be a non-null ArrayList for this cast to succeed.
		List<DesignerService> experm = (ArrayList<DesignerService>) service;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < experm.size(); i++) {
			int office_service_id = experm.get(i).id;
			// Ids 3 and 2 add one label each, id 1 adds one label per home type id 11 to 15, and
			// other ids add nothing. For example, ids 3 then 1 with home types 11 and 15 build
			// 整装设计/小户型/别墅/.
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
		// Drops the trailing slash, so 整装设计/小户型/别墅/ becomes 整装设计/小户型/别墅; an empty builder returns
		// an empty string.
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
		// entity.info must be non-null, since every line below reads from it.
		LogUtil.d("LogUtil", "entity.info.nickname = " + entity.info.nickname);
		UserInfoUtil.setUserId(this, entity.info.user_id);
		UserInfoUtil.setName(this, entity.info.nickname);
		UserInfoUtil.setHeadImg(this, entity.info.headimg);
		LogUtil.d("LogUtil",
				"UserInfoUtil.getName(this) = " + UserInfoUtil.getName(this));
		UserInfoUtil.setVideo(this, entity.info.video);
		UserInfoUtil.setAudio(this, entity.info.audio);
		UserInfoUtil.setVisitVard(this, entity.info.visit_card);
		UserInfoUtil.setCompany(this, entity.info.company);
		UserInfoUtil.setProfessional(this, entity.info.professional);
		UserInfoUtil.setProfile(this, entity.info.profile);
		UserInfoUtil.setWorkTime(this, entity.info.quality);
		UserInfoUtil.setServiceAreaShow(this, entity.info.service_area);
		UserInfoUtil.setArea(this, entity.info.area);
		// The service list is stored as the slash-joined text that formatServiceTypes builds, not
		// as a list.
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
		String nick = getResources().getString(R.string.chat_server);
		// Username 1002 is the same id that sendServerChatMessage uses for its conversation,
		// sender and receipt.
		user.setUsername("1002");
		user.setNick(nick);
		user.setAvatar(getResources().getString(R.string.mjk_xiaomei));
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
		// The credentials also go to SetPasswordChatListener, so it has them when the asynchronous
		// login result arrives.
		EMChatManager.getInstance().login(username, password,
				new SetPasswordChatListener(SetPasswordActivity.this, username,
						password));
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
		// Non-zero status: shows the server's reason, closes the progress dialog, opens
		// MainActivity, finishes, clears the application's activity stack and returns true.
		if (entity.status.getStatus_code() != 0) {
			showToast(entity.status.getStatus_reason(), Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
			startActivity(MainActivity.class, null);
			finish();
			mApplication.clearStack();
			error = true;
		} else {
			// Status 0 with account data starts chat login and leaves the dialog open; without
			// account data it goes straight to MainActivity. Both paths return false.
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
		// Empty content adds and sends nothing.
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
			// Sender and receipt are both 1002 and the direction is RECEIVE, so the local
			// conversation records the text as received from 1002. It is added locally before
			// sendMessage, which gets no callback.
			message.direct = EMMessage.Direct.RECEIVE;
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, null);
		}
	}
}
