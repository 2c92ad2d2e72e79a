/*
 * Shows the designer's order list in a pull-to-refresh list and opens a detail screen when an
 * order is tapped. onCreate sets up the title bar and the list, then posts one request for page
 * "0" with page size "100". onRefresh sends that same request again, so a refresh reloads the one
 * page instead of paging forward. buildOrderRequest builds the request body, and an
 * OrderListCallback holding this activity is handed to the request. finishRefresh resets the
 * list's refresh and load-more indicators.
 */
package com.ixlario.business.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.order.MeasureActivity;
import com.ixlario.business.activity.order.MeasurementsActivity;
import com.ixlario.business.adapter.OrderAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.OrderListReqEntity;
import com.ixlario.business.db.model.OrderInfo;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AbOnListViewListener {

	OrderAdapter adapter;
	private AbPullListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_work_detail);

		initData();
		initTitleBar();
		initListView();

		loadOrders("0", "100");
	}

	private void initData() {
	}

	private void initTitleBar() {
		getTitleLayout().setBackgroundColor(Color.WHITE);
		getTitleText().setText(getString(R.string.order_title));

		getTitleLeftImageView().setOnClickListener(this);
	}

	private void initListView() {
		listView = (AbPullListView) findViewById(R.id.ListView);
		listView.showHeaderView();
		// Loading more is switched off, in line with the empty onLoadMore below, so
		// pull-to-refresh is the only way to reload.
		listView.setPullLoadEnable(false);
		listView.getHeaderView()
				.setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.setAbOnListViewListener(this);
		listView.setOnItemClickListener(this);

		adapter = new OrderAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Re-enables pull refresh and stops both the load-more and the refresh indicators, so the list
	 * can be pulled again.
	 */
	final void finishRefresh() {
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// status arrives as a string and must be numeric, because parseInt throws on anything
		// else. Status 0 opens nothing. Any other status routes by order_type: 1 goes to
		// MeasureActivity, 2 or 3 go to MeasurementsActivity, and any other type opens nothing.
		OrderInfo orderInfo = (OrderInfo) parent.getItemAtPosition(position);
		int status = Integer.parseInt(orderInfo.status);
		switch (status) {
		case 0:
			break;
		default:
			Log.i("TAG", "" + orderInfo.order_type + status);
			if (orderInfo.order_type == 1) {
				openOrderDetail(MeasureActivity.class, orderInfo);
			} else if (orderInfo.order_type == 2
					|| orderInfo.order_type == 3) {
				openOrderDetail(MeasurementsActivity.class, orderInfo);
			}
			break;
		}
	}

	/**
	 * Only order_id goes into the bundle, so the detail screen is given nothing else about the
	 * order.
	 */
	private void openOrderDetail(Class c, OrderInfo orderInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("order_id", orderInfo.order_id);
		startActivity(c, bundle);

	}

	@Override
	public void onRefresh() {
		loadOrders("0", "100");
	}

	@Override
	public void onLoadMore() {

	}

	private void loadOrders(String pageno, String pageSize) {
		RequestParams requestParams = buildOrderRequest(pageno, pageSize);
		ApiClient.getInstances().postRequest(requestParams, "/udc2/designer/newOrder", new OrderListCallback(this));
	}

	/**
	 * The user id, the uss value and the two paging strings are serialized with fastjson and sent
	 * as a single query-string parameter named "param". For example, a refresh sends param={...
	 * "pageNo":"0","pageSize":"100" ...}.
	 */
	private RequestParams buildOrderRequest(String pageno, String pageSize) {
		OrderListReqEntity orderListReqEntity = new OrderListReqEntity();
		orderListReqEntity.user_id = UserInfoUtil.getUserId(this);
		orderListReqEntity.uss = UserInfoUtil.getUss(this);
		orderListReqEntity.pageSize = pageSize;
		orderListReqEntity.pageNo = pageno;

		RequestParams params = new RequestParams();
		String json = JSON.toJSONString(orderListReqEntity);
		params.addQueryStringParameter("param", json);
		LogUtil.d("json", "json = param=" + json);
		return params;
	}
	
	
}
