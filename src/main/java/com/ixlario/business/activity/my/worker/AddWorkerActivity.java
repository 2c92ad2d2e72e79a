/*
 * Collects a new worker's details and head photo, then submits them as one JSON request. Each
 * editable row opens InputActivity under request code 10, 11, 19 or 20. handleInputResult copies
 * non-empty text back into the shared chiefmanUpdateReqEntity and onto the row. The head photo
 * comes from camera or album (codes 1 and 2) and is cropped to 150 by 150 (code 3). It is then
 * saved to storage and uploaded, and handleUploadResult stores the returned image id in the same
 * entity. The title bar's right text posts the entity as it stands at that moment.
 */
package com.ixlario.business.activity.my.worker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.my.InputActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.userinfo.ChiefmanPhotoReaEntity;
import com.ixlario.business.data.resolvedata.userinfo.ChiefmanUpdateReqEntity;
import com.ixlario.business.data.resolvedata.userinfo.UploadPicChiefReqEntity;
import com.ixlario.business.util.AppPaths;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.activity.AlertCallback;
import com.ixlario.business.util.dialog.DialogHelper;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

public class AddWorkerActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout head_layout, name_layout, phone_layout,
			time_layout, reason_layout;
	private TextView head_upload, name, phone, time, reason;
	private CircleImageView img_headimg;
	private Button btn_remove;
	/**
	 * Holds the cropped picture from code 3 only long enough to save it to a file for upload.
	 */
	private Bitmap headBitmap;
	/**
	 * Used to show the uploaded head image. The same placeholder drawable covers the empty,
	 * loading and failed states.
	 */
	private DisplayImageOptions options_head;
	/**
	 * Created in initData with the user id and uss. Text edits and the photo upload add fields,
	 * and submitWorker serializes it whole.
	 */
	private ChiefmanUpdateReqEntity chiefmanUpdateReqEntity;

	private void initData() {
		chiefmanUpdateReqEntity = new ChiefmanUpdateReqEntity();
		chiefmanUpdateReqEntity.designer_id = UserInfoUtil
				.getUserId(AddWorkerActivity.this);
		chiefmanUpdateReqEntity.uss = UserInfoUtil
				.getUss(AddWorkerActivity.this);
		options_head = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hp_hd_130)
				.showImageOnLoading(R.drawable.hp_hd_130)
				.showImageOnFail(R.drawable.hp_hd_130).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_edit_worker);
		// Must run before any click or result arrives, because those write into the entity it
		// creates.
		initData();
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		getTitleText().setText(
				AddWorkerActivity.this.getString(R.string.edit_worker_add));
		getTitleLeftImageView().setOnClickListener(this);
		TextView titleView_right = getTitleRightTextView();
		titleView_right.setText(this.getString(R.string.honor_add));
		titleView_right.setTextColor(this.getResources().getColor(
				R.color.yuyue_e8362a));
		// The right title text acts as the submit button; onClick maps its id to submitWorker.
		titleView_right.setOnClickListener(this);
	}

	private void initViews() {
		head_layout = (RelativeLayout) this.findViewById(R.id.Layout_headimg);
		name_layout = (RelativeLayout) this.findViewById(R.id.Layout_name);
		phone_layout = (RelativeLayout) this.findViewById(R.id.Layout_phone);
		time_layout = (RelativeLayout) this.findViewById(R.id.Layout_time);
		reason_layout = (RelativeLayout) this.findViewById(R.id.Layout_reason);

		img_headimg = (CircleImageView) this.findViewById(R.id.img_headimg);
		head_upload = (TextView) this.findViewById(R.id.txt_head_upload);
		name = (TextView) this.findViewById(R.id.txt_edit_name);
		phone = (TextView) this.findViewById(R.id.txt_edit_phone);
		time = (TextView) this.findViewById(R.id.txt_work_time);
		reason = (TextView) this.findViewById(R.id.txt_edit_reason);
		btn_remove = (Button) this.findViewById(R.id.remove_chiefman);

		head_layout.setOnClickListener(this);
		name_layout.setOnClickListener(this);
		phone_layout.setOnClickListener(this);
		time_layout.setOnClickListener(this);
		reason_layout.setOnClickListener(this);
		// The layout's remove button is hidden on this add screen.
		btn_remove.setVisibility(View.GONE);
		img_headimg.setBorderWidth(5);
		img_headimg.setBorderColor(Color.WHITE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("LogUtil", "onActivityResult  resultCode = " + resultCode);
		LogUtil.d("LogUtil", "onActivityResult  requestCode = " + requestCode);
		// Results that are not RESULT_OK are ignored entirely, including the call to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Album pick (code 1): the chosen image is cropped to a 150 by 150 square, and the
				// crop comes back as code 3.
				Uri photoUri = data.getData();
				AppUtil.cropSquarePhoto(AddWorkerActivity.this, photoUri,
						3,
						150,
						150);
				break;
			case 2:
				// Camera result (code 2): the image is read from the file at AppPaths.headPath
				// rather than from data, then cropped the same way.
				Uri cameraUri = Uri
						.fromFile(new File(AppPaths.headPath));
				AppUtil.cropSquarePhoto(AddWorkerActivity.this, cameraUri,
						3,
						150,
						150);
				break;
			case 3:
				// The cropped image arrives as a Bitmap under the "data" extra. If it is null,
				// nothing is saved or uploaded.
				Bundle extras = data.getExtras();
				headBitmap = extras.getParcelable("data");
				if (headBitmap != null) {
					String imgPath = AppUtil.saveBitmapToSD(headBitmap);
					// Uploaded with an empty image name; AddWorkerSubmitCallback receives the
					// reply.
					uploadPhoto(new File(imgPath), "");
				}
				break;
			// All four text rows share one handler, which picks the field by request code.
			case 10:
			case 11:
			case 19:
			case 20:
				handleInputResult(requestCode, data);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// Created on every click, but only the four row cases fill and use them.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_tvright:// 添加师傅
			// Posts the entity as filled so far; AddWorkerCallback handles the reply.
			submitWorker(chiefmanUpdateReqEntity);
			break;
		case R.id.Layout_headimg:
			sethead();
			break;
		case R.id.Layout_name:
			// Each row sends its title and current text to InputActivity. The request code (10
			// name, 11 time, 19 phone, 20 reason) decides which field handleInputResult updates.
			bundle.putString("title",
					getString(R.string.edit_worker_name));
			bundle.putString("input", name.getText()
					.toString());
			intent.setClass(AddWorkerActivity.this,
					InputActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent,
					10);
			break;
		case R.id.Layout_time:
			bundle.putString("title",
					getString(R.string.edit_time));
			bundle.putString("input", time.getText()
					.toString());
			intent.setClass(AddWorkerActivity.this,
					InputActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent,
					11);
			break;
		case R.id.Layout_phone:
			bundle.putString("title",
					getString(R.string.edit_worker_phone));
			bundle.putString("input", phone.getText()
					.toString());
			intent.setClass(AddWorkerActivity.this,
					InputActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent,
					19);
			break;
		case R.id.Layout_reason:
			bundle.putString("title",
					getString(R.string.edit_worker_reason));
			bundle.putString("input", reason.getText()
					.toString());
			intent.setClass(AddWorkerActivity.this,
					InputActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent,
					20);
			break;
		}
	}

	/**
	 * The alert lists camera, album and cancel; AlertCallback starts the matching request so
	 * the result arrives as code 1 or 2.
	 */
	public void sethead() {
		DialogHelper.getInstance().showAlert(AddWorkerActivity.this, "拍照",
				"从相册选择", "取消", false, new AlertCallback(this));
	}

	private void handleInputResult(int requestCode, Intent data) {
		// 输入框的内容
		String input = data.getStringExtra("input");
		// An empty or missing input leaves both the entity and the row unchanged, so the previous
		// value stays.
		if (!TextUtils.isEmpty(input)) {
			switch (requestCode) {
			case 10:
				chiefmanUpdateReqEntity.nickname = input;
				name.setText(input);
				break;
			case 11:
				chiefmanUpdateReqEntity.quality = input;
				// The entity keeps the raw text, while the row shows it with the year suffix
				// added; for example "5" is stored and "5年" is shown.
				time.setText(input + "年");
				break;
			case 19:
				chiefmanUpdateReqEntity.telephone = input;
				phone.setText(input);
				break;
			case 20:
				chiefmanUpdateReqEntity.reason = input;
				reason.setText(input);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every failure path dismisses the progress dialog; an answer that does not parse also shows
	 * the network error.
	 */
	void handleUploadResult(ResponseInfo<String> responseInfo) {
		try {
			UploadPicChiefReqEntity upLoadResEntity = JSON.parseObject(
					responseInfo.result, UploadPicChiefReqEntity.class);
			// A non-zero status shows the server's reason and leaves img_id as it was.
			if (upLoadResEntity.status.getStatus_code() != 0) {
				this.showToast(
						upLoadResEntity.status.getStatus_reason(), Toast.LENGTH_SHORT);
				DialogUtil.dismissProgressDialog();
				return;
			}
			// A zero status with no result ends quietly, with no toast.
			if (upLoadResEntity.result == null) {
				DialogUtil.dismissProgressDialog();
				return;
			}
			// 上传成功后，保存ID
			chiefmanUpdateReqEntity.img_id = upLoadResEntity.result.info.img_id;
			LogUtil.d("LogUtil",
					"upLoadResEntity.result.img_url = "
							+ upLoadResEntity.result.info.img_url);
			// 更新显示待提交的图片
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().displayImage(
					upLoadResEntity.result.info.img_url, img_headimg,
					options_head);
			this.findViewById(R.id.txt_head_upload).setVisibility(
					View.GONE);
			DialogUtil.dismissProgressDialog();
		} catch (Exception e) {
			// Any exception ends here, including one from a null status or info in the parsed
			// reply.
			e.printStackTrace();
			DialogUtil.dismissProgressDialog();
			this.showToast(getString(R.string.net_error), Toast.LENGTH_SHORT);
		}
	}

	private void submitWorker(
			ChiefmanUpdateReqEntity chiefmanUpdateReqEntity) {
		RequestParams params = new RequestParams();
		// The whole entity travels as one JSON string in the "param" query parameter.
		params.addQueryStringParameter("param",
				JSON.toJSONString(chiefmanUpdateReqEntity));
		ApiClient.getInstances().postRequest(params,
				"/udc2/chiefman/update", new AddWorkerCallback(this));
	}

	private void uploadPhoto(File file, String img_name) {
		ApiClient
				.getInstances()
				.upload(buildUploadRequest(file, img_name),
						"/udc2/chiefman/uploadPhoto",
						new AddWorkerSubmitCallback(this));

	}

	private RequestParams buildUploadRequest(File file, String img_name) {
		RequestParams param = new RequestParams();
		// The user id, uss and image name go as JSON in "param", and the image file goes as the
		// "file" body parameter.
		ChiefmanPhotoReaEntity chiefmanUpdateEntity = new ChiefmanPhotoReaEntity(
				UserInfoUtil.getUserId(AddWorkerActivity.this),
				UserInfoUtil.getUss(AddWorkerActivity.this), img_name, null);
		param.addQueryStringParameter("param",
				JSON.toJSONString(chiefmanUpdateEntity));
		param.addBodyParameter("file", file);
		return param;
	}

}
