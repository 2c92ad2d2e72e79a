/*
 * Shows a list of place names from a string-array resource below the base layout's title bar and
 * hands the chosen one back to the calling screen as a result. onCreate appends the city layout to
 * the base container, looks up the title widgets and the list, wires the listeners, then fills the
 * list. Each of the three handlers sets RESULT_OK with a "city" extra and finishes. Back returns
 * an empty string, the right title text returns the city field, and a row tap returns that row's
 * name under both "city" and "input".
 */
package com.ixlario.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.adapter.StringArrayAdapter;

public class CityActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout titleLayout;
	private ImageView titleBack;
	private TextView titleText;
	private TextView titleRight;
	private ImageView rightImage;
	private ListView cityList;
	private String[] addresses;
	/**
	 * Returned under "city" by the right title action; it starts empty.
	 */
	private String city = "";

	private void initViews() {

		titleLayout = (RelativeLayout) this.findViewById(R.id.title_activity);
		titleBack = (ImageView) this.findViewById(R.id.title_back);
		titleText = (TextView) this.findViewById(R.id.title_text);
		titleRight = (TextView) findViewById(R.id.title_tvright);
		rightImage = (ImageView) this.findViewById(R.id.title_imgright);
		cityList = (ListView) this.findViewById(R.id.city_listView1);

	}

	private void setupList() {

		addresses = this.getResources().getStringArray(R.array.address);
		StringArrayAdapter adapter = new StringArrayAdapter(
				getApplicationContext(), addresses);
		cityList.setAdapter(adapter);
	}

	private void bindListeners() {
		titleBack.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		titleText.setText("城市");
		cityList.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// setContentLayout adds this layout into the base layout's container, so super.onCreate
		// must run first to set activity_base; the lookups in initViews then find both the title
		// views and the list.
		this.setContentLayout(R.layout.activity_city);
		initViews();
		bindListeners();
		// Runs after initViews because it needs cityList; it also fills addresses, which
		// onItemClick indexes.
		setupList();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.title_back:
			Intent intent1 = new Intent(this, PerfectdataActivity.class);
			intent1.putExtra("city", "");
			// Back still reports RESULT_OK, only with an empty city, so the caller gets a result
			// rather than RESULT_CANCELED.
			CityActivity.this.setResult(RESULT_OK, intent1);
			CityActivity.this.finish();
			break;

		case R.id.title_tvright:
			Intent intent2 = new Intent(this, PerfectdataActivity.class);
			intent2.putExtra("city", city);
			CityActivity.this.setResult(RESULT_OK, intent2);
			CityActivity.this.finish();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent3 = new Intent();
		// The row position is used directly as an index into addresses, the same array handed to
		// the adapter.
		intent3.putExtra("city", addresses[position]);
		intent3.putExtra("input", addresses[position]);
		CityActivity.this.setResult(RESULT_OK, intent3);
		CityActivity.this.finish();
	}

}
