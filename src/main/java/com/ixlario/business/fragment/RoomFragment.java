/*
 * Shows an order's room and booking details in a header on a pull-to-refresh list, with a refund
 * button. Setup in onActivityCreated looks up the header's text views, attaches the refresh
 * listener, and posts the order request to RoomOrderDetailCallback. The status field, several
 * TextViews, formatRoomDesc, updateStatus and finishRefresh are package-private, so classes in
 * this package can reach them. Tapping refund hides the button and sets the activity to type 8.
 */
package com.ixlario.business.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

public class RoomFragment extends Fragment implements View.OnClickListener {
	private MeasureActivity activity;
	private View rootView;
	private AbPullListView listView;
	private List<String> dataList;
	private ArrayAdapter<String> adapter;
	private String userId;
	private String uss;
	private String orderId;

	private View headerView;
	private TextView titleText;
	private TextView monText;
	private TextView orderRefundBtn;
	/**
	 * Unlike the title, amount and refund views, these are package-private, so other classes in
	 * this package can set them.
	 */
	TextView serviceText;
	TextView addressText;
	TextView phoneText;
	TextView orderIdText;
	TextView orderTimeText;
	int status;

	private void initViews() {
		listView = (AbPullListView) rootView
				.findViewById(R.id.room_ListView);
		headerView = LayoutInflater.from(activity).inflate(
				R.layout.layout_room, null);
		bindViews();
	}

	/**
	 * Builds "use-size-remark" from codes: roomType 1 or 2 and houseType 11 to 15 map to labels,
	 * and unknown codes add nothing. For example, ("1","12","x") gives 住宅-中型-x and ("3","12","x")
	 * gives 中型-x. roomType and houseType must not be null because equals is called on them; a null
	 * remark is printed as "null".
	 */
	final String formatRoomDesc(String roomType, String houseType, String remark) {
		StringBuilder sb = new StringBuilder();
		if (roomType.equals("1")) {
			sb.append("住宅-");
		} else if (roomType.equals("2")) {
			sb.append("商业-");
		}
		if (houseType.equals("11")) {
			sb.append("小型");
		} else if (houseType.equals("12")) {
			sb.append("中型");
		} else if (houseType.equals("13")) {
			sb.append("大型");
		} else if (houseType.equals("14")) {
			sb.append("别野");
		} else if (houseType.equals("15")) {
			sb.append("复式");
		}

		return sb.append("-" + remark).toString();
	}

	/**
	 * Statuses 2 to 7 hide the refund button; 99 also hides it and changes the title to cancelled.
	 * Any other value, including 1 and 8, changes nothing.
	 */
	final void updateStatus(int type){
		switch (type) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			orderRefundBtn.setVisibility(View.GONE);
			break;
		case 99: //取消订单
			orderRefundBtn.setVisibility(View.GONE);
			titleText.setText("订单已取消");
			break;
		default:
			break;
		}
		
	}
	
	private void bindListeners() {
		listView.setAbOnListViewListener(new RoomRefreshListener(this));
		listView.setPullLoadEnable(false);
	}

	/**
	 * The session and order ids are read here because requestInfo, called last, sends them.
	 */
	private void initData() {
		userId = UserInfoUtil.getUserId(activity);
		uss = UserInfoUtil.getUss(activity);
		orderId = activity.getOrder_id();
		dataList = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_expandable_list_item_1, dataList);

		listView.setAdapter(adapter);
		// 设置进度条的样式
		listView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources()
						.getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(
				this.getResources()
						.getDrawable(R.drawable.progress_circular));
		// The header is the list's only visible content, since the adapter's list stays empty.
		listView.addHeaderView(headerView);
		requestInfo();
	}

	// 订单详情
	final void requestInfo() {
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
				new RoomOrderDetailCallback(this));
	}
	
	/**
	 * Re-enables pull-to-refresh and stops both loading indicators.
	 */
	final void finishRefresh(){
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}
	

	/**
	 * Also the only place the refund button gets its click listener; initViews calls it right
	 * after inflating headerView.
	 */
	private void bindViews() {
		// 头信息
		titleText = (TextView) headerView.findViewById(R.id.room_title);
		monText = (TextView) headerView.findViewById(R.id.room_mon);
		serviceText = (TextView) headerView.findViewById(R.id.room_service);
		addressText = (TextView) headerView.findViewById(R.id.room_address);
		phoneText = (TextView) headerView.findViewById(R.id.room_phone);
		orderIdText = (TextView) headerView.findViewById(R.id.room_orderid);
		orderTimeText = (TextView) headerView.findViewById(R.id.room_ordertime);
		orderRefundBtn = (TextView) headerView
				.findViewById(R.id.room_order_refund);
		orderRefundBtn.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (MeasureActivity) getActivity();
		initViews();
		bindListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.room_order_refund: // 退款按钮
			// updateStatus(8) matches no case, so the visible effect is this hide plus the
			// activity being set to type 8.
			orderRefundBtn.setVisibility(View.GONE);
			updateStatus(8);
			activity.setType(8);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_room, null);
		return rootView;
	}

}
