/*
 * Lets the user pick one to five styles from R.array.experm_style and returns them as one
 * slash-joined string. readSelected builds selectedFlags, with one entry per style, and marks the
 * styles found in the incoming "experm" extra. The same array goes to StyleSelectAdapter, and each
 * tap toggles a flag and pushes the new count back to the adapter. Confirming joins the flagged
 * styles in array order and returns them as RESULT_OK under both "input" and "style".
 */
package com.ixlario.business.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.adapter.StyleSelectAdapter;

public class ExpermSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private AbPullListView	expermList;

	private StyleSelectAdapter	expermAdapter;

	private TextView		titleRightText;

	/**
	 * Indexed the same as the style array. The same instance is held by the adapter.
	 */
	private	boolean[]		selectedFlags;

	private int countSelected(boolean[] flags) {
		int count = 0;
		for (boolean flag : flags) {
			if (flag) {
				count++;
			}
		}
		return count;
	}

	private void readSelected() {
		String[] styles = getResources().getStringArray(R.array.experm_style);
		selectedFlags = new boolean[styles.length];
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			String experm = extras.getString("experm");
			if (!TextUtils.isEmpty(experm)) {
				for (int i = 1; i <= styles.length; i++) {
					// Matching is by substring, so a style counts as selected if its name appears
					// anywhere in the extra.
					if (experm.contains(styles[i-1])) {
						selectedFlags[i-1] = true;
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_experm);
		readSelected();
		initTitleBar();
		initList();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		getTitleText().setText(getString(R.string.edit_style));
		getTitleLeftImageView().setOnClickListener(this);
		titleRightText = getTitleRightTextView();
		titleRightText.setText(getString(R.string.sure));
		titleRightText.setTextColor(Color.parseColor("#e8362a"));
		titleRightText.setOnClickListener(this);
	}

	/**
	 * 初始化列表数据
	 */
	private void initList() {
		expermList = (AbPullListView) findViewById(R.id.ListView);
		// 设置是否可以上拉加载
		expermList.setPullLoadEnable(false);
		// 设置是否可以下拉刷新
		expermList.setPullRefreshEnable(false);
		// 条目点击的监听
		expermList.setOnItemClickListener(this);
		String[] styles = getResources().getStringArray(R.array.experm_style);
		expermAdapter = new StyleSelectAdapter(this, styles, selectedFlags, countSelected(selectedFlags));
		expermList.setAdapter(expermAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// 返回按钮
			onBackPressed();
			break;
		case R.id.title_tvright:
			// 擅长风格选择完成
			submitSelection();
			break;
		}
	}
	
	private void submitSelection() {
		StringBuilder everySelect = new StringBuilder();
		int i = 1;
		int count = 0;
		String[] styles = getResources().getStringArray(R.array.experm_style);
		for (boolean flag:selectedFlags) {
			if (flag) {
				// With styles A, B and C and flags set for A and C, this builds "A/C/". The
				// trailing slash is cut below, giving "A/C".
				everySelect.append(styles[i-1]).append("/");
				count++;
			}
			i++;
		}
		// The upper bound is still checked here because the incoming extra alone can already match
		// more than five styles.
		if (count == 0) {
			showToast(getString(R.string.experm_empty), Toast.LENGTH_SHORT);
		} else if (count > 5) {
			showToast(getString(R.string.experm_count), Toast.LENGTH_SHORT);
		} else {
			Intent intent = new Intent();
			intent.putExtra("input", everySelect.toString().substring(0, everySelect.length() - 1));
			intent.putExtra("style", everySelect.toString().substring(0, everySelect.length() - 1));
			setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one higher than flag indexes, so position 1 toggles flag 0.
		selectedFlags[position-1] = !selectedFlags[position-1];
		// A sixth selection is undone at once, so a tap never leaves more than five flags set by
		// itself.
		if (countSelected(selectedFlags) > 5) {
			showToast(getString(R.string.experm_count), Toast.LENGTH_SHORT);
			selectedFlags[position-1] = !selectedFlags[position-1];
		} else {
			expermAdapter.setData(selectedFlags, countSelected(selectedFlags));
		}
	}

}
