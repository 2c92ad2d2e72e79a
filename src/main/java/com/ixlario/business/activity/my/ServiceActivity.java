/*
 * Lets a designer pick among seven service items, enter a price for the first five, and submit
 * them. initData requests the current items with a ServiceItemsCallback, and it sends that request
 * before initViews has looked up the views. Row clicks map each layout to a numeric code (11–15,
 * 20, 30). toggleService flips the matching flag in selected, restyles the row and, for codes
 * 11–15, shows or hides its price field; setServiceText fills those fields by the same codes. On
 * confirm, buildPriceObject turns the flags and prices into a JSON object keyed by code, and
 * submitServices posts it with a ServiceSubmitCallback.
 */
package com.ixlario.business.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.http.RequestParams;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.util.UserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置服务项目
 * 
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * One flag per row in code order: indexes 0–4 hold codes 11–15, index 5 holds 20 and index 6
	 * holds 30.
	 */
	private boolean[] selected;

	private ImageView service1Image;
	private TextView service1Title;
	private TextView service1Note;
	private EditText service1Edit;

	private ImageView service2Image;
	private TextView service2Title;
	private TextView service2Note;
	private EditText service2Edit;

	private ImageView service3Image;
	private TextView service3Title;
	private TextView service3Note;
	private EditText service3Edit;

	private ImageView service4Image;
	private TextView service4Title;
	private TextView service4Note;
	private EditText service4Edit;

	private ImageView service5Image;
	private TextView service5Title;
	private TextView service5Note;
	private EditText service5Edit;

	/**
	 * Rows six and seven take no price, so they have no edit field.
	 */
	private ImageView service6Image;
	private TextView service6Title;
	private TextView service6Note;

	private ImageView service7Image;
	private TextView service7Title;
	private TextView service7Note;
	private String userId;
	private String uss;

	/**
	 * Collects the label of each item that buildPriceObject puts into the price object, each
	 * followed by "/". It is created once in initData and is only appended to after that.
	 */
	StringBuilder selectedLabels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_service);

		initData();
		initTitleBar();
		initViews();
	}

	private void initData() {
		selected = new boolean[7];

		userId = UserInfoUtil.getUserId(this);
		uss = UserInfoUtil.getUss(this);
		selectedLabels = new StringBuilder();
		loadServices();
	}

	/**
	 * Each call flips exactly one flag, and an unknown code does nothing. A price field is hidden
	 * with INVISIBLE rather than GONE, so the row keeps its layout space.
	 */
	final void toggleService(int id) {
		switch (id) {
		case 11:
			selected[0] = !selected[0];
			updateServiceStyle(service1Image, service1Title, service1Note, selected[0]);
			if (selected[0]) {
				service1Edit.setVisibility(View.VISIBLE);
			} else {
				service1Edit.setVisibility(View.INVISIBLE);
			}
			break;
		case 12:
			selected[1] = !selected[1];
			updateServiceStyle(service2Image, service2Title, service2Note, selected[1]);
			if (selected[1]) {
				service2Edit.setVisibility(View.VISIBLE);
			} else {
				service2Edit.setVisibility(View.INVISIBLE);
			}
			break;
		case 13:
			selected[2] = !selected[2];
			updateServiceStyle(service3Image, service3Title, service3Note, selected[2]);
			if (selected[2]) {
				service3Edit.setVisibility(View.VISIBLE);
			} else {
				service3Edit.setVisibility(View.INVISIBLE);
			}
			break;
		case 14:
			selected[3] = !selected[3];
			updateServiceStyle(service4Image, service4Title, service4Note, selected[3]);
			if (selected[3]) {
				service4Edit.setVisibility(View.VISIBLE);
			} else {
				service4Edit.setVisibility(View.INVISIBLE);
			}
			break;
		case 15:
			selected[4] = !selected[4];
			updateServiceStyle(service5Image, service5Title, service5Note, selected[4]);
			if (selected[4]) {
				service5Edit.setVisibility(View.VISIBLE);
			} else {
				service5Edit.setVisibility(View.INVISIBLE);
			}
			break;
		case 20:
			selected[5] = !selected[5];
			updateServiceStyle(service6Image, service6Title, service6Note, selected[5]);
			break;
		case 30:
			selected[6] = !selected[6];
			updateServiceStyle(service7Image, service7Title, service7Note, selected[6]);
			break;
		}
	}

	/**
	 * Only codes 11–15 have a price field; 20, 30 and any other code are ignored.
	 */
	final void setServiceText(int id, String text) {
		switch (id) {
		case 11:
			service1Edit.setText(text);
			break;
		case 12:
			service2Edit.setText(text);
			break;
		case 13:
			service3Edit.setText(text);
			break;
		case 14:
			service4Edit.setText(text);
			break;
		case 15:
			service5Edit.setText(text);
			break;
		}
	}

	/**
	 * A selected row shows the checked icon and the highlight colour on both texts; an unselected
	 * row shows the empty icon and gray text.
	 */
	private void updateServiceStyle(ImageView img, TextView title, TextView note, boolean selected) {
		if (selected) {
			img.setImageResource(R.drawable.login_ic_chose);
			title.setTextColor(getResources().getColor(R.color.order_design_feae1b));
			note.setTextColor(getResources().getColor(R.color.order_design_feae1b));
		} else {
			img.setImageResource(R.drawable.login_ic_empty);
			title.setTextColor(getResources().getColor(R.color.gray4_cdcdcd));
			note.setTextColor(getResources().getColor(R.color.gray4_cdcdcd));
		}
	}

	private void initTitleBar() {

		getTitleText().setText(getString(R.string.edit_service));
		getTitleLeftImageView().setOnClickListener(this);

		// The right-hand title button is the confirm action that triggers submitServices.
		TextView rightTv = getTitleRightTextView();
		rightTv.setText(getString(R.string.ok));
		rightTv.setTextColor(getResources().getColor(R.color.rede8));
		rightTv.setOnClickListener(this);
	}

	private void initViews() {
		RelativeLayout serviceLayout1 = (RelativeLayout) findViewById(R.id.layout_service_1);
		RelativeLayout serviceLayout2 = (RelativeLayout) findViewById(R.id.layout_service_2);
		RelativeLayout serviceLayout3 = (RelativeLayout) findViewById(R.id.layout_service_3);
		RelativeLayout serviceLayout4 = (RelativeLayout) findViewById(R.id.layout_service_4);
		RelativeLayout serviceLayout5 = (RelativeLayout) findViewById(R.id.layout_service_5);
		LinearLayout serviceLayout6 = (LinearLayout) findViewById(R.id.layout_service_6);
		RelativeLayout serviceLayout7 = (RelativeLayout) findViewById(R.id.layout_service_7);

		service1Edit = (EditText) findViewById(R.id.service_layout1_edt);
		service2Edit = (EditText) findViewById(R.id.service_layout2_edt);
		service3Edit = (EditText) findViewById(R.id.service_layout3_edt);
		service4Edit = (EditText) findViewById(R.id.service_layout4_edt);
		service5Edit = (EditText) findViewById(R.id.service_layout5_edt);

		serviceLayout1.setOnClickListener(this);
		serviceLayout2.setOnClickListener(this);
		serviceLayout3.setOnClickListener(this);
		serviceLayout4.setOnClickListener(this);
		serviceLayout5.setOnClickListener(this);
		serviceLayout6.setOnClickListener(this);
		serviceLayout7.setOnClickListener(this);

		service1Image = (ImageView) findViewById(R.id.service_layout1_img);
		service1Title = (TextView) findViewById(R.id.service_layout1_tv1);
		service1Note = (TextView) findViewById(R.id.service_layout1_tv2);

		service2Image = (ImageView) findViewById(R.id.service_layout2_img);
		service2Title = (TextView) findViewById(R.id.service_layout2_tv1);
		service2Note = (TextView) findViewById(R.id.service_layout2_tv2);

		service3Image = (ImageView) findViewById(R.id.service_layout3_img);
		service3Title = (TextView) findViewById(R.id.service_layout3_tv1);
		service3Note = (TextView) findViewById(R.id.service_layout3_tv2);

		service4Image = (ImageView) findViewById(R.id.service_layout4_img);
		service4Title = (TextView) findViewById(R.id.service_layout4_tv1);
		service4Note = (TextView) findViewById(R.id.service_layout4_tv2);

		service5Image = (ImageView) findViewById(R.id.service_layout5_img);
		service5Title = (TextView) findViewById(R.id.service_layout5_tv1);
		service5Note = (TextView) findViewById(R.id.service_layout5_tv2);

		service6Image = (ImageView) findViewById(R.id.service_layout6_img);
		service6Title = (TextView) findViewById(R.id.service_layout6_tv1);
		service6Note = (TextView) findViewById(R.id.service_layout6_tv2);

		service7Image = (ImageView) findViewById(R.id.service_layout7_img);
		service7Title = (TextView) findViewById(R.id.service_layout7_tv1);
		service7Note = (TextView) findViewById(R.id.service_layout7_tv2);
	}

	/**
	 * The body carries a form field "param" holding {"user_id":...,"uss":...}. A JSONException
	 * during put is only printed, and the object is then sent with whatever keys were already
	 * added.
	 */
	private void loadServices() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("user_id", userId);
			jsonObj.put("uss", uss);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String paramObj = jsonObj.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", paramObj);
		ApiClient.getInstances().postRequest(params, ApiUrls.getServiceUrl, new ServiceItemsCallback(this));
	}

	/**
	 * The price object is nested under "price", next to user_id and uss.
	 */
	private void submitServices() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("user_id", userId);
			jsonObj.put("uss", uss);
			jsonObj.put("price", buildPriceObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String paramObj = jsonObj.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", paramObj);
		ApiClient.getInstances().postRequest(params, ApiUrls.upServiceUrl, new ServiceSubmitCallback(this));
	}

	/**
	 * Walks the flags in index order. For indexes 0–4, the key is the code as a string and the
	 * value is the typed text, added only when that text is non-empty, so a selected item with a
	 * blank price is left out. Indexes 5 and 6 are always added with an empty-string value.
	 * Example: rows one and six selected, with row one priced "80", gives {"11":"80","20":""}, and
	 * two labels are appended.
	 */
	private JSONObject buildPriceObject() {
		JSONObject priceJsonObj = new JSONObject();
		for (int i = 0; i < selected.length; i++) {
			if (!selected[i])
				continue;
			switch (i) {
			case 0:
				try {
					if (service1Edit.getText() != null && service1Edit.getText().toString().length() != 0) {
						priceJsonObj.put("11", service1Edit.getText().toString());
						selectedLabels.append("小户型" + "/");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					if (service2Edit.getText() != null && service2Edit.getText().toString().length() != 0) {
						priceJsonObj.put("12", service2Edit.getText().toString());
						selectedLabels.append("普通户型" + "/");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					if (service3Edit.getText() != null && service3Edit.getText().toString().length() != 0) {
						priceJsonObj.put("13", service3Edit.getText().toString());
						selectedLabels.append("大户型" + "/");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					if (service4Edit.getText() != null && service4Edit.getText().toString().length() != 0) {
						priceJsonObj.put("14", service4Edit.getText().toString());
						selectedLabels.append("复式" + "/");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					if (service5Edit.getText() != null && service5Edit.getText().toString().length() != 0) {
						priceJsonObj.put("15", service5Edit.getText().toString());
						selectedLabels.append("别墅" + "/");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 5:
				try {
					priceJsonObj.put("20", "");
					selectedLabels.append("商业设计" + "/");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 6:
				try {
					priceJsonObj.put("30", "");
					selectedLabels.append("整装设计" + "/");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		return priceJsonObj;
	}

	/**
	 * Each row layout maps to the code that toggleService and setServiceText use. Confirm submits
	 * without checking that anything is selected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_tvright:
			submitServices();
			break;
		case R.id.layout_service_1:
			toggleService(11);
			break;
		case R.id.layout_service_2:
			toggleService(12);
			break;
		case R.id.layout_service_3:
			toggleService(13);
			break;
		case R.id.layout_service_4:
			toggleService(14);
			break;
		case R.id.layout_service_5:
			toggleService(15);
			break;
		case R.id.layout_service_6:
			toggleService(20);
			break;
		case R.id.layout_service_7:
			toggleService(30);
			break;
		default:
			break;
		}
	}
}
