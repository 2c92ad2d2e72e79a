/*
 * Shows the designer's stored profile fields and lets each one be edited on a separate screen.
 * Tapping a row starts an editor for a result with a fixed request code, and the editor is seeded
 * with the value UserInfoUtil currently holds. onActivityResult routes each returned string
 * through handleInputResult to submitUserInfo, which posts one field per request to the designer
 * info endpoint. Head images take a longer path: the picked or captured image is cropped, the
 * cropped bitmap is saved to storage and uploaded, and onUploadHeadResult updates the view and the
 * stored URL. loadUserInfo refreshes every row from UserInfoUtil on each resume.
 */
package com.ixlario.business.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.data.resolvedata.ChatReqEntity;
import com.ixlario.business.data.resolvedata.UploadPicReqEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoReqEntity;
import com.ixlario.business.util.AppPaths;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.activity.AlertCallback;
import com.ixlario.business.util.dialog.DialogHelper;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener{
	private PopupWindow		timePopupWindow;
	private View			timePopupView;
	private DatePicker		datePicker;
	private CircleImageView	headImageView;
	private TextView		uploadHintText;
	private TextView		nameText;
	private TextView		workTimeText;
	private TextView		cityText;
	private TextView		companyText;
	private TextView		styleText;
	private TextView		levelText;
	private TextView		resumeText;
	private TextView		honorText;
	private Button			okButton;
	private Button			closeButton;
	private Bitmap			headBitmap;
	/**
	 * Name of the camera file read for request 2011. It is built from the user id, so onCreate
	 * must set it before such a result can arrive.
	 */
	private String			photoFileName;
	/**
	 * Request code given to the 400x250 crops started for results 2011 and 5.
	 */
	private final int		cropType				= 6;
	private final int		requestCropPhoto		= 2011;
	private final int		requestCropGallery		= 5;

	private void initPhotoFileName() {
		// The user id is prefixed to AppPaths.cardFileName, so each user gets a separate file
		// name.
		photoFileName = UserInfoUtil.getUserId(EditUserInfoActivity.this) + AppPaths.cardFileName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_edit_userinfo);
		initPhotoFileName();
		initTitleBar();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, so values saved while an editor was open are
		// shown. On first start it runs again after the call in initViews.
		loadUserInfo();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		getTitleText().setText(getString(R.string.edit_title));
		getTitleLeftImageView().setOnClickListener(this);
	}

	private void initViews() {
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.Layout_headimg);
		RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.Layout_name);
		RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.Layout_time);
		RelativeLayout cityLayout = (RelativeLayout) findViewById(R.id.Layout_city);
		RelativeLayout companyLayout = (RelativeLayout) findViewById(R.id.Layout_company);
		RelativeLayout levelLayout = (RelativeLayout) findViewById(R.id.Layout_level);
		RelativeLayout styleLayout = (RelativeLayout) findViewById(R.id.Layout_style);
		RelativeLayout resumeLayout = (RelativeLayout) findViewById(R.id.Layout_individual_resume);
		RelativeLayout honorLayout = (RelativeLayout) findViewById(R.id.Layout_honor);
		headImageView = (CircleImageView) findViewById(R.id.img_headimg);
		uploadHintText = (TextView) findViewById(R.id.txt_head_upload);
		nameText = (TextView) findViewById(R.id.txt_edit_name);
		workTimeText = (TextView) findViewById(R.id.txt_work_time);
		cityText = (TextView) findViewById(R.id.txt_edit_city);
		companyText = (TextView) findViewById(R.id.txt_edit_company);
		styleText = (TextView) findViewById(R.id.txt_edit_style);
		levelText = (TextView) findViewById(R.id.txt_edit_level);
		resumeText = (TextView) findViewById(R.id.txt_individual_resume);
		honorText = (TextView) findViewById(R.id.txt_edit_honor);
		// The date popup is inflated once here and reused. Its two buttons report to this
		// activity's onClick.
		timePopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.time_popwindow, null);
		timePopupWindow = new PopupWindow(timePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		okButton = (Button) timePopupView.findViewById(R.id.timepop_ok);
		closeButton = (Button) timePopupView.findViewById(R.id.timepop_colse);
		datePicker = (DatePicker) timePopupView.findViewById(R.id.timepop_datePicker);

		headLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		styleLayout.setOnClickListener(this);
		resumeLayout.setOnClickListener(this);
		honorLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		headImageView.setBorderColor(Color.WHITE);
		headImageView.setBorderWidth(5);
		// loadUserInfo writes into the TextViews found above, so this call has to stay after them.
		loadUserInfo();
	}

	/**
	 * 加载用户资料
	 */
	final void loadUserInfo() {
		// If any getter's value makes a call below throw, the exception is printed and the rows
		// after it keep their previous text.
		try {
			LogUtil.d("LogUtil", "UserInfoUtil.getName(this) = " + UserInfoUtil.getName(EditUserInfoActivity.this));
			nameText.setText(UserInfoUtil.getName(EditUserInfoActivity.this));
			// The work time is shown with the year unit appended, so a stored "5" displays as 5年.
			workTimeText.setText(UserInfoUtil.getWorkTime(EditUserInfoActivity.this) + "年");
			cityText.setText(UserInfoUtil.getArea(EditUserInfoActivity.this));
			companyText.setText(UserInfoUtil.getCompany(EditUserInfoActivity.this));
			levelText.setText(UserInfoUtil.getProfessional(EditUserInfoActivity.this));
			String experm = UserInfoUtil.getExperm(EditUserInfoActivity.this);
			// Drops the trailing "/" of the stored style string; an empty string (no style yet)
			// stays empty.
			styleText.setText(experm.substring(0, Math.max(0, experm.length() - 1)));
			resumeText.setText(UserInfoUtil.getProfile(EditUserInfoActivity.this));
			String headImg = UserInfoUtil.getHeadImg(EditUserInfoActivity.this);
			// With no stored head URL, the default image and the upload hint stay visible.
			if (!TextUtils.isEmpty(headImg)) {
				ImageLoader.getInstance().displayImage(headImg, headImageView);
				uploadHintText.setVisibility(View.GONE);
			}
			String honor = UserInfoUtil.getHonor(this);
			// Same trimming as the style string; an empty honor value (none, or the last one
			// deleted) stays empty.
			honorText.setText(honor.substring(0, Math.max(0, honor.length()-1)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("LogUtil", "onActivityResult  resultCode = " + resultCode);
		LogUtil.d("LogUtil", "onActivityResult  requestCode = " + requestCode);
		// Cancelled results skip every branch, including the super call.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// Code 1 carries a gallery image URI and code 2 a camera shot at AppPaths.headPath.
			// Both start a 150x150 square crop whose result comes back as code 3.
			case 1:
				AppUtil.cropSquarePhoto(this, data.getData(), 3, 150, 150);
				break;
			case 2:
				AppUtil.cropSquarePhoto(this, Uri.fromFile(new File(AppPaths.headPath)), 3, 150, 150);
				break;
			case 3:
				// The crop returns its bitmap in the "data" extra. The bitmap is written to
				// storage and that file is uploaded as picture type "0".
				headBitmap = data.getExtras().getParcelable("data");
				if (headBitmap != null) {
					uploadHeadImg(new File(AppUtil.saveBitmapToSD(headBitmap)) , "0");
				}
				break;
			// These are text-editor results; handleInputResult maps each code to the field it
			// updates.
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 17:
			case 18:
				handleInputResult(requestCode, data);
				break;
			// Code 2011 (the camera file named by photoFileName) and code 5 (a gallery URI) both
			// start a 400x250 crop that reports back under cropType.
			case requestCropPhoto:
				AppUtil.cropPhoto(this, Uri.fromFile(new File(AppPaths.pictureDir + File.separator + photoFileName)), cropType, 400, 250);
				break;
			case requestCropGallery:
				AppUtil.cropPhoto(this, data.getData(), cropType, 400, 250);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh intent and bundle are made per click. Each editor branch seeds them with the
		// currently stored value, so the editor opens prefilled.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.Layout_headimg://头像
			sethead();
			break;
		case R.id.Layout_city://修改城市
			// The city picker gets single=true and the current area, and its result comes back as
			// code 12.
			bundle.putBoolean("single", true);
			bundle.putString("city", UserInfoUtil.getArea(this));
			intent.setClass(EditUserInfoActivity.this, SelectCityActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 12);
			break;
		case R.id.Layout_name://修改名字
			bundle.putString("title", getString(R.string.edit_name));
			bundle.putString("input", UserInfoUtil.getName(EditUserInfoActivity.this));
			intent.setClass(EditUserInfoActivity.this, InputActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 10);
			break;
		case R.id.Layout_time://修改时间
			bundle.putString("title", getString(R.string.edit_time));
			bundle.putString("input", UserInfoUtil.getWorkTime(EditUserInfoActivity.this));
			intent.setClass(EditUserInfoActivity.this, InputActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 11);
			break;
		case R.id.Layout_company://修改公司
			bundle.putString("title", getString(R.string.edit_company));
			bundle.putString("input", UserInfoUtil.getCompany(EditUserInfoActivity.this));
			intent.setClass(EditUserInfoActivity.this, InputActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 13);
			break;
		case R.id.Layout_level://修改等级头衔
			bundle.putString("title", getString(R.string.edit_level));
			bundle.putString("input", UserInfoUtil.getProfessional(EditUserInfoActivity.this));
			intent.setClass(EditUserInfoActivity.this, InputActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 14);
			break;
		case R.id.Layout_style://修改擅长风格
			intent.setClass(EditUserInfoActivity.this, ExpermSelectActivity.class);
			bundle.putString("experm", UserInfoUtil.getExperm(this));
			intent.putExtras(bundle);
			startActivityForResult(intent, 15);
			break;
		case R.id.Layout_individual_resume://个人简介
			bundle.putString("title", getString(R.string.edit_individual_resume));
			// The resume editor receives its current text under "profile" rather than "input",
			// with "cotent" set to its own request code 17.
			bundle.putInt("cotent", 17);
			bundle.putString("profile", UserInfoUtil.getProfile(EditUserInfoActivity.this));
			intent.setClass(EditUserInfoActivity.this, InputActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 17);
			break;
		case R.id.Layout_honor:
			// The honor screen gets the stored honor string and is started with request code 21.
			bundle.putString("honor", UserInfoUtil.getHonor(EditUserInfoActivity.this));
			intent.setClass(EditUserInfoActivity.this,HonorActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent,21);
			break;
		case R.id.title_back://返回键
			onBackPressed();
			break;
		case R.id.timepop_ok://确定
			// Only the year from the picker is kept, so a date in 2015 saves TIME as "2015". The
			// popup is closed afterwards.
			String time = datePicker.getYear() + "";
			saveField(InfoField.TIME, time);
			if (timePopupWindow.isShowing()) {
				timePopupWindow.dismiss();
			}
			break;
		case R.id.timepop_colse://取消
			if (timePopupWindow.isShowing()) {
				timePopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出选择头像来源的对话框
	 */
	public void sethead() {
		DialogHelper.getInstance().showAlert(this, "拍照", "从相册选择", "取消", false, new AlertCallback(this));
	}

	/**
	 * Enum that contains the fields of user info
	 */
	enum InfoField {
		/**
		 * Selects which single DesignerInfoReqEntity field a request fills and which local setter
		 * saveLocalInfo calls. PRICE has no case in either switch, so a PRICE request carries only
		 * the identity fields.
		 */
		NAME, TIME, CITY, COMM, LEVEL, PRICE, PROFILE,SERVICE,EXPERM
	}

	/**
	 * Be used to host upload headIcon result
	 * @param response -- contain the response info
	 */
	final void onUploadHeadResult(ResponseInfo<String> response) {
		try {
			UploadPicReqEntity result = JSON.parseObject(response.result, UploadPicReqEntity.class);
			// A non-zero status_code is toasted with its reason, and the current head image is
			// left unchanged.
			if (result.status.getStatus_code() != 0) {
				showToast(result.status.getStatus_reason(), Toast.LENGTH_SHORT);
				DialogUtil.dismissProgressDialog();
				return;
			}
			if (null != result.result) {
				// The disk cache is cleared before the returned URL is displayed, so an earlier
				// cached copy is not reused.
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().displayImage(result.result.url, headImageView);
				uploadHintText.setVisibility(View.GONE);
				// Storing the URL lets loadUserInfo show the new image on later resumes.
				UserInfoUtil.setHeadImg(this, result.result.url);
			}
			DialogUtil.dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.dismissProgressDialog();
			showToast(getString(R.string.net_error), Toast.LENGTH_SHORT);
		}
		
	}
	
	private void handleInputResult(int requestCode, Intent data) {
		// A null or empty "input" means nothing was entered, so no request is sent for any code.
		String result = data.getStringExtra("input");
		if (!TextUtils.isEmpty(result)) {
			switch (requestCode) {
				case 10:
					saveField(InfoField.NAME, result);
					break;
				case 11:
					saveField(InfoField.TIME, result);
					break;
				case 12:
					LogUtil.d("LogUtil", "content city = " + result);
					saveField(InfoField.CITY, result);
					break;
				case 13:
					saveField(InfoField.COMM, result);
					break;
				case 14:
					saveField(InfoField.LEVEL, result);
					break;
				case 15:
					saveField(InfoField.EXPERM, result);
					break;
				case 17:
					saveField(InfoField.PROFILE, result);
					break;
				case 18:
					// Code 18 also reads a "price" extra. buildDesignerInfo keeps that price only
					// when the service value is "3".
					String price = data.getStringExtra("price");
					submitUserInfo(InfoField.SERVICE, result, price);
					break;
			}
		}
	}
	
	/**
	 * submit each user info
	 * @param field -- to decide which fields should be updated
	 * @param value -- updated value
	 */
	private void saveField(InfoField field, String value) {
		// Fields other than SERVICE carry no price, so null is passed.
		submitUserInfo(field, value, null);
	}
	
	/**
	 * update user info
	 * @param field
	 * @param value
	 * @param price -- nullable
	 */
	private void submitUserInfo(final InfoField field, final String value, String price) {
		LogUtil.d("LogUtil", "updateUserInfo city = " + value);
		DesignerInfoReqEntity baseReg = buildDesignerInfo(field, value, price);
		RequestParams params = new RequestParams();
		// The whole entity is sent as one JSON string in the "param" query parameter of a POST.
		params.addQueryStringParameter("param", JSON.toJSONString(baseReg));
		// The callback receives the field and value so that the response can be matched to the
		// edit that caused it.
		UpdateUserInfoCallback callback = new UpdateUserInfoCallback(this, field, value);
		ApiClient.getInstances().postRequest(params, "/udc2/designer/finishInfo", callback);
	}
	
	/**
	 * upload head icon
	 * @param headFile -- thumb
	 * @param type -- picture type
	 */
	private void uploadHeadImg(File headFile , String type) {
		RequestParams params = buildUploadParams(headFile, type);
		// The multipart params go to ApiUrls.headInfoUrl, and the response is handled through
		// UploadAvatarCallback for this activity.
		UploadAvatarCallback callback = new UploadAvatarCallback(this);
		ApiClient.getInstances().upload(params, ApiUrls.headInfoUrl, callback);
	}
	
	private RequestParams buildUploadParams(File headFile, String type) {
		RequestParams params = new RequestParams();
		// The two middle arguments are null; only the user id, uss and picture type are filled.
		ChatReqEntity req = new ChatReqEntity(
						UserInfoUtil.getUserId(this), 
						UserInfoUtil.getUss(this),
						null,
						null,
						type);
		params.addQueryStringParameter("param", JSON.toJSONString(req));
		// The image goes in the multipart body, while the identity JSON travels in the query
		// string.
		params.addBodyParameter("file", headFile);
		return params;
	}
	
	private DesignerInfoReqEntity buildDesignerInfo(final InfoField field, final String value, String price) {
		DesignerInfoReqEntity baseReg = new DesignerInfoReqEntity();
		// The identity fields are set on every request, and at most one content field below is
		// filled.
		baseReg.user_id = UserInfoUtil.getUserId(this);
		baseReg.uss = UserInfoUtil.getUss(this);
		switch (field) {
			case NAME:
				baseReg.nickname = value;
				break;
			case TIME:
				baseReg.quality = value;
				break;
			case COMM:
				baseReg.company = value;
				break;
			case CITY:
				baseReg.area = value;
				break;
			case LEVEL:
				baseReg.professional = value;
				break;
			case PROFILE:
				baseReg.profile = value;
				break;
			case SERVICE:
				baseReg.service = value;
				// With value "3" and price "200" both are sent. With value "1" the price stays
				// unset even if one was passed.
				if ("3".equals(baseReg.service)) {
					baseReg.price = price;
				}
				break;
			case EXPERM:
				// The style string is converted through the two-argument UserInfoUtil.getExperm
				// before it is sent.
				baseReg.experm = UserInfoUtil.getExperm(this, value);
				break;
			default:	
		}
		return baseReg;
	}
	
	/**
	 * Writes one value into the local store that loadUserInfo reads. The field-to-setter mapping
	 * mirrors buildDesignerInfo.
	 */
	void saveLocalInfo(InfoField field, String value) {
		switch (field) {
			case NAME:
				UserInfoUtil.setName(EditUserInfoActivity.this, value);
				break;
			case TIME:
				UserInfoUtil.setWorkTime(EditUserInfoActivity.this, value);
				break;
			case COMM:
				UserInfoUtil.setCompany(EditUserInfoActivity.this, value);
				break;
			case CITY:
				UserInfoUtil.setArea(EditUserInfoActivity.this, value);
				break;
			case LEVEL:
				UserInfoUtil.setProfessional(EditUserInfoActivity.this, value);
				break;
			case PROFILE:
				UserInfoUtil.setProfile(EditUserInfoActivity.this, value);
				break;
			case SERVICE:
				UserInfoUtil.setService(EditUserInfoActivity.this, value);
				break;
			case EXPERM:
				UserInfoUtil.setExperm(EditUserInfoActivity.this, value);
			default:
				break;
		}
	}

}
