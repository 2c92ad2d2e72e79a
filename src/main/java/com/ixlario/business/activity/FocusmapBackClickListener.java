/*
 * Click listener that forwards a click on its view to FocusmapActivity.onBackPressed, so the view
 * acts like the back key.
 */
package com.ixlario.business.activity;

import android.view.View;

/**
 * Description:焦点图activity的点击事件
 */
class FocusmapBackClickListener implements View.OnClickListener {
	final FocusmapActivity activity;
	FocusmapBackClickListener(FocusmapActivity focusmapActivity) {
		this.activity= focusmapActivity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();

	}
}
