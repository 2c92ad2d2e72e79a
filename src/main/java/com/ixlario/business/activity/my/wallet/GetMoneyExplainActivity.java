/*
 * Shows a fixed explanation screen: onCreate inflates its layout and sets the title, and the back
 * arrow is the only view it handles.
 */
package com.ixlario.business.activity.my.wallet;

import android.os.Bundle;
import android.view.View;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;

public class GetMoneyExplainActivity extends BaseActivity implements View.OnClickListener {

	private void readIntent() {

	}

	private void initTitle() {
		getTitleText().setText(getString(R.string.get_explain_title));
		getTitleLeftImageView().setOnClickListener(this);
	}

	private void initViews() {

	}

	/**
	 * Only the title's back view is wired to this listener, so every other id falls to the no-op
	 * default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_getmoney_explain);

		readIntent();

		initTitle();

		initViews();
	}
}
