/*
 * "Find design" screen that shows a designer list and sets up the shared title bar. The back slot
 * shows a filter icon and the right image shows a search icon. Both are registered with this
 * activity's click handler, and list item clicks go to DesignItemClickListener, which receives
 * this activity.
 */
package com.ixlario.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlario.business.R;

/**
 * 找设计界面
 */
public class SearchDesign extends BaseActivity implements View.OnClickListener {

	//标题
	private RelativeLayout titleLayout;
	private ImageView backButton;
	private TextView titleText;
	private TextView rightText;
	private ImageView rightImage;
	//设计师列表
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_seatchdesign);
		findViews();
		bindListeners();
		initTitleAndIcons();
	}

	private void initTitleAndIcons() {
		titleText.setText("找设计");
		// The back-button view is reused to show a filter icon, so this screen gets no back arrow
		// from the shared title bar.
		backButton.setImageResource(R.drawable.hp_ic_filter2x);
		rightImage.setImageResource(R.drawable.hp_ic_search2x);
	}
	
	private void bindListeners() {
		// Item taps are handled by a separate listener that holds this activity, not by onClick.
		listView.setOnItemClickListener(new DesignItemClickListener(this));
		rightImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void findViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_activity);
		backButton = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		rightText = (TextView) findViewById(R.id.title_tvright);
		rightImage = (ImageView) findViewById(R.id.title_imgright);
		listView = (ListView) findViewById(R.id.seatchsign_listView);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
