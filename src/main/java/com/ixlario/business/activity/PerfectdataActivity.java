package com.ixlario.business.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixlario.business.activity.my.ExpermSelectActivity;
import com.ixlario.business.activity.my.SelectCityActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.data.resolvedata.ChatReqEntity;
import com.ixlario.business.data.resolvedata.UploadPicReqEntity;
import com.ixlario.business.data.resolvedata.userinfo.HuanxinUserInfoResEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.util.AppPaths;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.InputUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.util.dialog.DialogHelper;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息Activity 1.选取头像 2.设置姓名 3.设置入行时间 4.设置擅长风格 5.选择城市 6.登录聊天服务器 7.保存数据
 */
public class PerfectdataActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	TextView typeText;
	private TextView titleText, cityText, completeButton;
	private EditText nameEdit, timeEdit;
	private Bitmap headBitmap;
	private CircleImageView headImage;
	private String headFileName, experm;
	private RelativeLayout titleBar;
	String uss, userId;

	private static String HEAD_DIR = "/sdcard/myHead/";

	// 裁剪图片请求码
	private final int cropRequestCode = 2011;
	// 裁剪图片结果请求码
	private final int cropMode = 6;
	// 相册请求码
	private final int galleryRequestCode = 5;
	// 设置用户资料界面已经编辑过的数据
	private String specialtyInput = "";

	/*
	 * Activity 创建方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_perfectdata);
		initViews();
		// 设置点击事件
		bindClicks();

		initTitleBar();

	}

	/**
	 * 初始化 定义头部样式
	 */
	private void initTitleBar() {
		headFileName = UserInfoUtil.getUserId(PerfectdataActivity.this)
				+ AppPaths.cardFileName;
		titleText.setText("完善信息");
		titleBar.setBackgroundColor(Color.BLACK);
		titleText.setTextColor(Color.WHITE);

		userId = getSharedPre("user_id", "user_id");
		uss = getSharedPre("uss", "uss");
	}

	/**
	 * 简单的创建requestParams to server
	 */
	private RequestParams buildUploadRequest(File file, String size) {
		RequestParams params = new RequestParams();
		ChatReqEntity reqEntity = new ChatReqEntity(
				UserInfoUtil.getUserId(this), UserInfoUtil.getUss(this), null,
				null, size);
		String jsonStr = JSON.toJSONString(reqEntity);
		params.addQueryStringParameter("param", jsonStr);

		params.addBodyParameter("file", file);
		return params;
	}

	private void uploadHeadImage(File file, String size) {
		// 上传服务

		ApiClient.getInstances().upload(buildUploadRequest(file, size),
				ApiUrls.headInfoUrl, new AvatarUploadCallback(this));

	}

	/**
	 * 处理上传头像返回结果 显示返回状态成功，头像， 显示失败 失败原因
	 * 
	 * @param responseInfo
	 */

	void handleHeadUploadResult(ResponseInfo<String> responseInfo) {
		try {
			UploadPicReqEntity entity = JSON.parseObject(responseInfo.result,
					UploadPicReqEntity.class);
			if (entity.status.getStatus_code() != 0) {
				showToast(entity.status.getStatus_reason(), Toast.LENGTH_SHORT);
				DialogUtil.dismissProgressDialog();

			} else {
				if (entity.result != null) {
					// 立即刷新加载图片
					ImageLoader.getInstance().clearDiskCache();
					ImageLoader.getInstance().displayImage(entity.result.url,
							headImage);
					UserInfoUtil.setHeadImg(this, entity.result.url);

				}
				DialogUtil.dismissProgressDialog();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void handleCityResult(Intent data) {
		String city = data.getStringExtra("input");

		if (city.length() != 0 && !city.equals("null")) {

			cityText.setText(city);
		}

	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.title_activity);
		backButton = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		backButton.setVisibility(View.GONE);
		typeText = (TextView) findViewById(R.id.perfect_type);
		timeEdit = (EditText) findViewById(R.id.perfect_time);
		nameEdit = (EditText) findViewById(R.id.perfect_name);
		cityText = (TextView) findViewById(R.id.perfect_city);

		completeButton = (TextView) findViewById(R.id.perfect_complete);
		headImage = (CircleImageView) findViewById(R.id.perfect_head);
		headImage.setBorderColor(Color.WHITE);
		headImage.setBorderWidth(5);
	}

	/**
	 * 保存用户信息到本地
	 * 
	 * @param userId
	 * @param uss
	 * @param nickName
	 * @param area
	 * @param workTime
	 * @param experm
	 */
	final void saveUserInfo(String userId, String uss, String nickName,
			String area, String workTime, String experm) {
		UserInfoUtil.setUserId(this, userId);
		UserInfoUtil.setUss(this, uss);
		UserInfoUtil.setName(this, nickName);

		UserInfoUtil.setArea(this, area);
		UserInfoUtil.setWorkTime(this, workTime);
		UserInfoUtil.setExperm(this, experm);

	}

	private void bindClicks() {

		completeButton.setOnClickListener(this);
		typeText.setOnClickListener(this);
		headImage.setOnClickListener(this);
		cityText.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.perfect_head:
			sethead();
			break;

		case R.id.perfect_type:
			intent.setClass(PerfectdataActivity.this,
					ExpermSelectActivity.class);
			if (specialtyInput.length() != 0) {
				bundle.putString("experm", specialtyInput);
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, 15);

			break;
		case R.id.perfect_city:
			bundle.putBoolean("single", true);
			intent.setClass(this, SelectCityActivity.class);
			intent.putExtras(bundle);

			startActivityForResult(intent, 12);
			break;
		case R.id.perfect_complete:
			InputUtil.closeInput(getApplicationContext(), this);
			submitInfo();
			break;
		}

	}

	/**
	 * 提交信息 上传服务器， 注册 成功后进行登陆
	 */
	private void submitInfo() {
		String nickName = nameEdit.getText().toString();
		String workTime = timeEdit.getText().toString();
		String area = cityText.getText().toString();

		if (nickName.length() == 0) {
			Toast.makeText(getApplicationContext(), "请填写名字", Toast.LENGTH_SHORT)
					.show();
		} else if (timeEdit.getText().toString().length() == 0) {
			Toast.makeText(getApplicationContext(), "请选择入行时间",
					Toast.LENGTH_SHORT).show();
		} else if (typeText.getText().toString().length() == 0) {
			Toast.makeText(getApplicationContext(), "请选择擅长风格",
					Toast.LENGTH_SHORT).show();
		} else if (cityText.getText().toString().length() == 0) {
			Toast.makeText(getApplicationContext(), "请选择城市",
					Toast.LENGTH_SHORT).show();
		} else {

			JSONObject object = new JSONObject();
			try {
				object.put("user_id", userId);
				object.put("uss", uss);
				object.put("nickname", nickName);
				object.put("company", "");
				object.put("professional", "");
				object.put("first_work_year", workTime);
				object.put("area", area);
				object.put("profile", "");
				object.put("experm", experm);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("param", object.toString());
			ApiClient.getInstances().postRequest(params,
					ApiUrls.finishInfoUrl,
					new PerfectDataCallback(this, nickName, area, workTime));
		}
	}
public void sethead(){
	DialogHelper.getInstance().showAlert(PerfectdataActivity.this,
			"拍照", "从相册选择", "取消", false, new AlertCallback(this));
}
	public void cropPhoto(Uri data) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// 相册
		case 1:
			AppUtil.cropSquarePhoto(PerfectdataActivity.this, data.getData(),
					3, 150, 150);
			break;
		// 相机
		case 2:
			File picture = new File(AppPaths.headPath);

			AppUtil.cropSquarePhoto(PerfectdataActivity.this,
					Uri.fromFile(picture), 3, 150, 150);
			break;
		case 3:
			String path = "";
			try {
				Bundle extras = data.getExtras();
				headBitmap = extras.getParcelable("data");
				if (headBitmap != null) {
					path = AppUtil.saveBitmapToSD(headBitmap);

					File file = new File(path);
					uploadHeadImage(file, "0");

				}
			} catch (Exception e) {

			}

			break;
		// get small image from gallery when crop photo
		case galleryRequestCode:
			AppUtil.cropPhoto(PerfectdataActivity.this, data.getData(),
					cropMode, 400, 250);
			break;
		// 获取城市
		case 12:
			if (resultCode == RESULT_OK) {
				handleCityResult(data);
			}
			break;
		case 15:
			if (data != null) {
				specialtyInput = data.getExtras().getString("input");
				StringBuilder style = new StringBuilder();
				String show = data.getExtras().getString("style")
						.replace(",", "/");
				typeText.setText(show);
				List<String> list = UserInfoUtil.getExperm(this, show);
				for (int i = 0; i < list.size(); i++) {
					style.append(list.get(i) + ",");
				}
				experm = style.toString().substring(0,
						style.toString().length() - 1);

			}
			break;
		// handle small image when crop photo
		case cropRequestCode:

			AppUtil.cropPhoto(PerfectdataActivity.this, Uri.fromFile(new File(
					AppPaths.pictureDir + File.separator + headFileName)),
					cropMode, 400, 250);
			break;
		}
	}

	final void loginEasemob(String easename, String password) {
		EMChatManager.getInstance().login(easename, password,
				new ChatLoginCallback(this, easename, password));
	}

	final boolean handleHuanxinInfo(ResponseInfo<String> responseInfo) {
		boolean flag = false;
		HuanxinUserInfoResEntity entity = JSON.parseObject(responseInfo.result,
				HuanxinUserInfoResEntity.class);

		if (entity.status.getStatus_code() != 0) {
			// 返回错误，显示错误原因
			showToast(entity.status.getStatus_reason(), Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
			flag = true;
		} else {
			if (entity.result != null) {
				startLoginThread(entity.result.username, entity.result.password);
			} else {
				DialogUtil.dismissProgressDialog();
				startActivity(MainActivity.class, null);
				finish();
			}
		}
		return flag;
	}

	private void startLoginThread(String username, String password) {

		new Thread(new CreateAccountTask(this, username, password)).start();
	}

	final void addServiceContact() {
		// 把客服保存到本地联系人
		User user = new User();
		String serverNick = getResources().getString(R.string.chat_server);
		user.setUsername("1002");
		user.setNick(serverNick);
		user.setAvatar(getResources().getString(R.string.mjk_xiaomei));
		UserDao dao = new UserDao(this);
		dao.saveContact(user);
	}

	void sendServerMessage(String title) {

		if (title.length() > 0) {

			EMConversation conversation = EMChatManager.getInstance()
					.getConversationByType("1002",
							EMConversation.EMConversationType.Chat);
			final EMMessage message = EMMessage
					.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(title);
			// 设置消息body
			message.addBody(txtBody);
			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt("1002");
			// 设置发送方
			message.setFrom("1002");
			message.setAttribute("nickname", getResources().getString(
					R.string.chat_server));

			message.direct = EMMessage.Direct.RECEIVE;
			attachWeichatInfo(message);
			conversation.addMessage(message);
			// 发送消息
			EMChatManager.getInstance().sendMessage(message, null);

		}
	}

	/**
	 * 获取环信用户名
	 * 
	 * @param userId
	 * @param userUss
	 */
	void requestEaseName(String userId, String userUss) {
		RequestParams params = new RequestParams();
		UserInfoReqEntity reqEntity = new UserInfoReqEntity(userId, userUss);
		String jsonStr = JSON.toJSONString(reqEntity);
		params.addQueryStringParameter("param", jsonStr);
		ApiClient.getInstances().postRequest(params,
				"/udc2/easemob/getEaseName", new PerfectDataEaseNameCallback(this));
		LogUtil.d("json", "json = " + "param=" + jsonStr);

	}

	private void attachWeichatInfo(EMMessage message) {
		UserInfoUtil.getName(PerfectdataActivity.this);
		String nickName = nameEdit.getText().toString();
		if (TextUtils.isEmpty(nickName)) {
			nickName = UserInfoUtil.getPhone(PerfectdataActivity.this);
		}
		JSONObject jsonobject = buildVisitorJson(nickName, "10000",
				"13512345678", "环信", nickName, "", "abc@123.com");
		message.setAttribute("weichat", jsonobject);

	}

	private JSONObject buildVisitorJson(String trueName, String qq,
			String phone, String companyName, String userNickname,
			String description, String email) {
		JSONObject obj = new JSONObject();
		try {
			JSONObject visitor = new JSONObject();
			if (trueName != null) {

				visitor.put("trueName", trueName);
			}
			if (qq != null) {
				visitor.put("qq", qq);
			}
			if (phone != null) {

				visitor.put("phone", phone);

			}
			if (companyName != null) {
				visitor.put("companyName", companyName);
			}
			if (userNickname != null) {
				visitor.put("userNickname", userNickname);
			}
			if (description != null) {
				visitor.put("description", description);
			}
			if (email != null) {
				visitor.put("email", email);
			}

			obj.put("visitor", visitor);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
