/*
 * Shows a completed order as a pull-to-refresh list whose only visible content is an inflated
 * header holding a contract image and label. Tapping either of them opens the order's contract URL
 * through the hosting MeasureActivity. Setup runs in onActivityCreated, after onCreateView has
 * inflated rootView: views are looked up, listeners are attached, and then the order-details
 * request is posted. CompleteInfoCallback fills the package-private contractUrl field and stops
 * the refresh animation, and CompleteRefreshListener re-posts the same request on pull-down. The
 * link therefore stays null until the first successful response.
 */
package com.ixlario.business.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.http.RequestParams;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.order.MeasureActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteFragment extends Fragment implements View.OnClickListener {
	/**
	 * Host activity, cast in onActivityCreated, so this fragment must be attached to a
	 * MeasureActivity; it supplies the order id and opens the contract URL.
	 */
	private MeasureActivity activity;
	private View rootView;
	private AbPullListView listView;
	private View headerView;
	private List<String> dataList;
	private ArrayAdapter<String> adapter;
	private String userId;
	private String uss;
	private String orderId;

	private ImageView contractImg;
	private TextView contractText;
	/**
	 * Package-private so CompleteInfoCallback can write result.info.contract_url into it; onClick
	 * reads it.
	 */
	String contractUrl;

	/**
	 * Must run after initViews, because it configures listView and attaches headerView; the
	 * session and order ids are read here before requestInfo sends them.
	 */
	private void initData() {
		userId = UserInfoUtil.getUserId(activity);
		uss = UserInfoUtil.getUss(activity);
		orderId = activity.getOrder_id();
		dataList = new ArrayList<String>();
		// The backing list is empty and nothing here fills it, so the rows drawn are only the
		// header view.
		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_expandable_list_item_1, dataList);
		// 设置进度条的样式
		listView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources()
						.getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(
				this.getResources()
						.getDrawable(R.drawable.progress_circular));
		listView.setAdapter(adapter);
		listView.addHeaderView(headerView);
		requestInfo();
	}

	private void bindListeners() {
		contractImg.setOnClickListener(this);
		contractText.setOnClickListener(this);
		// Load-more paging is switched off, so only a pull-down triggers a new request.
		listView.setAbOnListViewListener(new CompleteRefreshListener(this));
		listView.setPullLoadEnable(false);
	}

	private void initViews() {
		listView = (AbPullListView) rootView
				.findViewById(R.id.complete_ListView);
		headerView = LayoutInflater.from(activity).inflate(
				R.layout.layout_complete, null);

		contractImg = (ImageView) headerView
				.findViewById(R.id.com_contract_img);
		contractText = (TextView) headerView
				.findViewById(R.id.com_contract_tv);

	}

	// 订单详情
	final void requestInfo() {
		// Each refresh sends the same three ids, wrapped as one JSON string in the "param" body
		// field.
		JSONObject js = new JSONObject();
		try {
			js.put("designer_id", userId);
			js.put("uss", uss);
			js.put("order_id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = js.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", param);
		ApiClient.getInstances().postRequest(params, ApiUrls.getOrderInfoUrl,
				new CompleteInfoCallback(this));
	}

	/**
	 * The callback calls this on both failure and success, so pull-to-refresh is re-enabled and
	 * both loading indicators are stopped whatever the outcome.
	 */
	final void finishRefresh() {
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cast before initViews, because the header is inflated with this activity as context.
		activity = (MeasureActivity) getActivity();
		initViews();
		bindListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The image and the label share one action, so either tap opens the same URL.
		case R.id.com_contract_img:
		case R.id.com_contract_tv:
			activity.startURL(contractUrl, false);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_complete, null);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
