/*
 * Lets the user view and change two stored service settings, a service area and a service type.
 * onCreate loads the stored values into two rows. Tapping a row starts a picker activity for
 * result with request code 12 (city) or 18 (service). onActivityResult then routes the returned
 * "input" extra back to the matching row by that same code.
 */
package com.ixlario.business.activity.my.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.my.SelectCityActivity;
import com.ixlario.business.activity.my.ServiceActivity;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;

public class DesignServiceActivity extends BaseActivity implements View.OnClickListener {
	
	private String userId;// 用户Id
	private String uss;// 用户凭证
	
	private TextView cityText;
	private TextView serviceText;
	
	private StringBuilder resultBuilder;

	private void initData() {
		userId = UserInfoUtil.getUserId(this);
		uss = UserInfoUtil.getUss(this);
		resultBuilder = new StringBuilder();
	}

	private void initTitle() {
		getTitleText().setText(getString(R.string.my_service));
		getTitleLeftImageView().setOnClickListener(this);
	}

	private void initViews() {
		RelativeLayout locationLayout = (RelativeLayout) findViewById(R.id.Layout_city);
		RelativeLayout serviceLayout = (RelativeLayout) findViewById(R.id.Layout_service);
		
		cityText = (TextView) findViewById(R.id.txt_service_city);
		serviceText = (TextView) findViewById(R.id.txt_service_item);
		
		locationLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);

		String cityString = UserInfoUtil.getServiceArea(this);
		// Drops the last character of a non-empty stored area before showing it, so a
		// five-character value shows its first four; the length check keeps an empty value away
		// from substring(0, -1), which would throw.
		cityText.setText(cityString.length() > 0 ? cityString.substring(0, cityString.length() - 1) : cityString);
		
		String serviceString = UserInfoUtil.getServiceType(this);
		serviceText.setText(serviceString);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("LogUtil", "onActivityResult  resultCode = " + resultCode);
		LogUtil.d("LogUtil", "onActivityResult  requestCode = " + requestCode);
		// A cancelled picker leaves both rows unchanged.
		if (resultCode == RESULT_OK) {
			String input;
			switch (requestCode) {
			// The service picker's answer is saved through UserInfoUtil as well as shown, so the
			// next initViews reads it back; the city answer in case 12 is only shown.
			case 18:
				input=data.getStringExtra("input");
				UserInfoUtil.setServiceType(this, input);
				serviceText.setText(input);
				break;
			case 12:
				cityText.setText(data.getStringExtra("input"));
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.Layout_city:
			// The city picker gets the currently stored area and two flags, and answers under code
			// 12, which onActivityResult must keep matching.
			bundle.putBoolean("single", false);
			bundle.putString("city", UserInfoUtil.getServiceArea(this));
			bundle.putBoolean("service_area", true);
			intent.setClass(this, SelectCityActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 12);
			break;
		case R.id.Layout_service:
			intent.setClass(this, ServiceActivity.class);
			startActivityForResult(intent, 18);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_design_service);
		initData();
		initTitle();
		initViews();
	}
}
