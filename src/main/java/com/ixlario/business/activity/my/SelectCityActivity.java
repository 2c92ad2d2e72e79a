/*
 * Lets the user pick one city, or several, from a list split into alphabetical sections, with a
 * letter bar for jumping between them. Cities come from the CityEntity singleton when it already
 * holds some; otherwise a request to the area service is posted with a CityListCallback. In
 * multi-select mode the choices are kept as a string of "city/" pieces in selectedText. A parallel
 * list of CitySpan records gives each piece's offsets and list row, and toggleCity,
 * markPreselected and removeSelection keep the string and the list in step. The save button either
 * returns that string to the caller or uploads it as the designer's service area.
 */
package com.ixlario.business.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.adapter.CityListAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.CityEntity;
import com.ixlario.business.data.resolvedata.ServiceAreaReqEntity;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.view.pinnedhead.BladeView;
import com.ixlario.business.view.pinnedhead.PinnedHeadAdapter;
import com.ixlario.business.view.pinnedhead.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 *
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		BladeView.OnLetterSelectedListener {

	protected PinnedHeaderListView cityListView = null;
	protected BladeView letterBladeView = null;
	protected BaseAdapter cityAdapter = null;

	/**
	 * A letter's index in this array is its section index; countLetters fills letterCounts in the
	 * same order.
	 */
	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * 每个字母对应的城市数量
	 */
	int[] letterCounts;

	protected PinnedHeadAdapter sectionIndexer;
	protected List<CityEntity.City> cities = null;
	StringBuilder selectedText = new StringBuilder();
	/**
	 * Holds one span for each piece in selectedText, in the order the pieces were appended.
	 */
	private ArrayList<CitySpan> selectedSpans = new ArrayList<CitySpan>();

	/**
	 * start and end are the piece's offsets in selectedText, with end exclusive. city holds the
	 * piece including its trailing "/", and position is its row index in cities.
	 */
	public class CitySpan {
		public int start;
		public int end;
		public String city;
		public int position;
	}

	private String preselectedCity;
	private boolean singleSelect;
	private boolean serviceAreaMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_select_city);
		readExtras();
		initTitleBar();
		initViews();
		loadCityList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Single-select result: finishes with RESULT_OK and the tapped city's name under "input".
	 */
	private void returnSelectedCity(int position) {
		Intent intent = new Intent();
		intent.putExtra("input", cities.get(position).city);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * The checked flags live in the adapter's array, indexed like cities. The text and span
	 * bookkeeping runs first; then the flag flips and the row's checkbox image is swapped to
	 * match.
	 */
	private void toggleCity(View view, int position) {

		// 点击多选的城市
		CityListAdapter adapter = (CityListAdapter) cityListView.getAdapter();
		if (adapter.checked[position]) {
			deselectCity(cities.get(position).city + "/");
		} else {
			if (!selectCity(cities.get(position).city + "/", position))
				return;
		}

		adapter.checked[position] = !adapter.checked[position];
		((ImageView) view.findViewById(R.id.checkbox))
				.setImageResource(adapter.checked[position] ? R.drawable.icon_checkbox_selected
						: R.drawable.icon_checkbox_default);
	}

	private boolean deselectCity(String s) {
		removeSelection(s);
		return true;
	}

	private boolean selectCity(String s, int position) {

		// Appends only when the "city/" piece is not already present, so a piece is not added
		// twice; the leading "/" keeps a city that only ends another chosen name from matching.
		if (("/" + selectedText).indexOf("/" + s) == -1) {
			appendSelection(s, position);
		}
		return true;
	}

	/**
	 * With no extras at all, the fields keep Java defaults, so singleSelect is false and the
	 * screen is multi-select. When extras exist but lack "single", the screen defaults to
	 * single-select.
	 */
	private void readExtras() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			singleSelect = b.getBoolean("single", true);
			preselectedCity = b.getString("city");
			serviceAreaMode = b.getBoolean("service_area", false);
		}
	}

	/**
	 * Deletes the first whole piece s, then shifts every later span left by its length. Example:
	 * in "Ab/Cd/", removing "Ab/" (length 3) moves the "Cd/" span from 3..6 to 0..3.
	 */
	private void removeSelection(String s) {
		// pos is already the offset of s in selectedText, because the extra leading "/" shifts the
		// searched text by one, which cancels the "/" matched before s. Example: in "/Ab/Cd/",
		// "/Cd/" is found at 3, and "Cd/" starts at 3 in "Ab/Cd/".
		int pos = ("/" + selectedText).indexOf("/" + s);
		int len = s.length();
		if (pos != -1) {
			selectedText.delete(pos, pos + len);
			int removeIdx = 0;
			boolean found = false;
			for (int i = 0; i < selectedSpans.size(); ++i) {
				CitySpan span = selectedSpans.get(i);
				if (s.equals(span.city)) {
					removeIdx = i;
					found = true;
					continue;
				}
				if (found) {
					span.start = span.start - len;
					span.end = span.end - len;
				}
			}
			selectedSpans.remove(removeIdx);
		}
	}

	private void appendSelection(String s, int position) {
		selectedText.append(s);
		CitySpan span = new CitySpan();
		// start comes from the first occurrence of s anywhere in the text, not from the text's
		// length before the append.
		span.start = selectedText.indexOf(s);
		span.end = span.start + s.length();
		span.city = s;
		span.position = position;
		selectedSpans.add(span);
	}

	/**
	 * 加载城市列表
	 */
	private void loadCityList() {
		cities = new ArrayList<CityEntity.City>();
		// A cached list is reused as it is. The letter counts are computed before the
		// PinnedHeadAdapter is built, because that adapter is constructed from them.
		if (CityEntity.getInstances().cityArray != null && CityEntity.getInstances().cityArray.size() > 0) {
			cities = CityEntity.getInstances().cityArray;
			// 统计每个字母有多少城市
			countLetters();
			sectionIndexer = new PinnedHeadAdapter(letters, letterCounts);
			initAdapter();
		} else {
			requestCities();
		}
	}

	/**
	 * Splits s on "/" and, for each piece, checks the first city whose name the piece contains. It
	 * then records the piece plus "/", so the starting text matches what toggling would have
	 * built. Example: "Ab/Cd" checks the rows for Ab and Cd and leaves selectedText as "Ab/Cd/".
	 */
	private void markPreselected(String s) {
		CityListAdapter adapter = (CityListAdapter) cityAdapter;
		ArrayList<String> list = StrDivision(s);
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < cities.size(); j++) {
				if (list.get(i).contains(cities.get(j).city)) {
					adapter.checked[j] = true;
					appendSelection(list.get(i) + "/", j);
					break;
				}

			}
		}

	}

	/**
	 * 初始化titleBar
	 */
	private void initTitleBar() {
		getTitleText().setText(getString(R.string.edit_city));

		getTitleLeftImageView().setOnClickListener(this);

		// The save button exists only in multi-select mode.
		if (!singleSelect) {
			getTitleRightTextView().setText(getString(R.string.style_save));
			getTitleRightTextView().setTextColor(getResources().getColor(R.color.yuyue_e8362a));
			getTitleRightTextView().setOnClickListener(this);
		}
	}

	private void initViews() {
		cityListView = (PinnedHeaderListView) findViewById(R.id.mAroundBarndListView);
		cityListView.setOnItemClickListener(this);
		letterBladeView = (BladeView) findViewById(R.id.mLetterBladeView);
		letterBladeView.setOnItemClickListener(this);
	}

	/**
	 * Counts cities per letter by the letter's position in the alphabet. If a first_letter is
	 * outside A–Z, indexOf gives -1, the array access throws, and the catch ends the count with
	 * only the earlier cities counted.
	 */
	final void countLetters() {
		try {
			letterCounts = new int[letters.length];
			for (CityEntity.City c : cities) {
				int idx = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(c.first_letter.toUpperCase());
				letterCounts[idx]++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求网络加载数据
	 */
	private void requestCities() {

		RequestParams params = new RequestParams();
		ApiClient.getInstances().postRequest(params, "/udc2/service/getArea", new CityListCallback(this));

	}

	/********
	 * 向服务端上传设计师的服务区域
	 */
	private void saveServiceArea() {
		ServiceAreaReqEntity serviceAreaReqEntity = buildServiceAreaRequest();
		RequestParams params = new RequestParams();
		String json = JSON.toJSONString(serviceAreaReqEntity);
		params.addQueryStringParameter("param", json);
		LogUtil.d("LogUtil", "JSON.toJSONString(entity)" + json);
		ApiClient.getInstances().postRequest(params, "/udc2/designer/upServiceArea", new ServiceAreaCallback(this));

	}

	private ServiceAreaReqEntity buildServiceAreaRequest() {
		ServiceAreaReqEntity serviceAreaReqEntity = new ServiceAreaReqEntity();
		List<String> list = new ArrayList<String>();
		// split drops trailing empty strings, so "Ab/Cd/" becomes the list ["Ab", "Cd"].
		String[] temp = selectedText.toString().split("/");
		for (String area : temp) {
			list.add(area);
		}
		serviceAreaReqEntity.designer_id = UserInfoUtil.getUserId(this);
		serviceAreaReqEntity.uss = UserInfoUtil.getUss(this);
		serviceAreaReqEntity.service_area = list;
		return serviceAreaReqEntity;
	}

	/**
	 * Inserting at the running index num appends, so the list keeps the split order.
	 */
	public ArrayList<String> StrDivision(String str) {
		String[] temp = str.split("/");
		int num = 0;
		ArrayList<String> list = new ArrayList<String>();
		for (String temp1 : temp) {
			list.add(num, temp1);
			num++;
		}
		return list;
	}

	/**
	 * Preselection runs after the adapter is created, because it writes the adapter's checked
	 * array. It runs before setAdapter, so the list first draws with those marks already set.
	 */
	protected void initAdapter() {
		cityAdapter = new CityListAdapter(cities, sectionIndexer, SelectCityActivity.this);
		if (preselectedCity != null && preselectedCity.length() != 0) {
			markPreselected(preselectedCity);
		}
		cityListView.setAdapter(cityAdapter);
		// The same adapter also serves as the list's scroll listener.
		cityListView.setOnScrollListener((CityListAdapter) cityAdapter);

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_tvright: {

			// Nothing happens when the selection is blank. Otherwise service-area mode uploads the
			// selection, and the other mode finishes with result code 13 and the raw string, such
			// as "Ab/Cd/", under "city".
			if (!"".equals(selectedText.toString().trim())) {
				if (serviceAreaMode) {
					saveServiceArea();
				} else {
					Intent intent = new Intent();
					intent.putExtra("city", selectedText.toString());
					setResult(13, intent);
					finish();
				}
			}
			break;
		}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (!singleSelect) {
			toggleCity(view, position);
		} else {
			returnSelectedCity(position);
		}
	}

	@Override
	public void onItemClick(String s) {
		if (s != null && sectionIndexer != null) {
			int section = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(s);
			int position = sectionIndexer.getPositionForSection(section);
			LogUtil.i("MyLog", "s:" + s + ",section:" + section + ",position:" + position);
			if (position != -1) {

				cityListView.setSelection(position);

			}
		}
	}

}
