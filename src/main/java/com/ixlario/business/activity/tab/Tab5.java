/*
 * Shows the designer's orders in a pull-to-refresh list and tracks which orders are new. init and
 * every onVisible post a request for page 1 with 10 orders to /udc2/designer/orderList, and
 * OrderListCallback handles the reply; requestDesignerInfo fetches user details for a batch of
 * orders through DesignerInfoCallback. saveNewOrders stores new order ids as rows with new_state
 * "1", and checkNewOrder reads those rows to show or hide the MainActivity badge.
 */
package com.ixlario.business.activity.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.adapter.OrderAdapter;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.data.resolvedata.BatchDesignerReqEntity;
import com.ixlario.business.data.resolvedata.NewOrderStateResEntity;
import com.ixlario.business.data.resolvedata.OrderListReqEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.db.model.OrderDao;
import com.ixlario.business.db.model.OrderInfo;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.view.tab.HideAndShowFragment;

import java.util.ArrayList;
import java.util.List;

public class Tab5 extends HideAndShowFragment{
	private RelativeLayout titleLayout;
	private ImageView backImage;
	private TextView rightText;
	private TextView titleText;
	private ImageView rightImage;
	View headerView;
	AbPullListView listView;
	List<OrderInfo> orders;
	OrderAdapter adapter;
	private OrderDao orderDao;

	private String userId;
	private String uss;
	int pageNo = 1;
	int pendingCount;
	private final int pageSize = 10;
	MainActivity activity;
	
	/**
	 * Serialises the request with fastjson into the param query parameter; the current user id
	 * goes into designer_id.
	 */
	private RequestParams buildOrderListRequest(String pageNo,String pageSize){
		OrderListReqEntity request = new OrderListReqEntity();
		request.designer_id = UserInfoUtil.getUserId(activity);
		request.uss = UserInfoUtil.getUss(activity);
		request.pageSize = pageSize;
		request.pageNo = pageNo;
		RequestParams params = new RequestParams();
		String json = JSON.toJSONString(request);
		params.addQueryStringParameter("param", json);
		LogUtil.d("json", "json = pageNo="+pageNo+", pageSize="+pageSize);
		return params;
	}
	
	/**
	 * Stores each id in the reply as an OrderInfo row with new_state "1" for the current user, all
	 * in one writable session. An empty list hides the badge; a non-empty one only writes rows and
	 * leaves the badge to checkNewOrder. Any error, such as a null list, is logged.
	 */
	void saveNewOrders(NewOrderStateResEntity responseInfo){
		LogUtil.d("json", "responseInfo.updateOrderState =");
		try {
			// An empty list hides the new-order badge.
			if (responseInfo.list.size() == 0) {
				activity.updateOrderNumber(View.GONE);// 隐藏新订单提示
			} else {
				 orderDao.startWritableDatabase(false);
				for (String orderId : responseInfo.list) {
					OrderInfo order = new OrderInfo();
					order.order_id = orderId;
					order.new_state = "1";
					order.user_id = UserInfoUtil.getUserId(activity);

					orderDao.insert(order);
				}

				orderDao.closeDatabase(false);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The refresh flag is passed on to OrderListCallback along with this fragment.
	 */
	final void requestOrderList(String pageNo,String pageSize,boolean refresh){
		RequestParams params = buildOrderListRequest(pageNo, pageSize);
		ApiClient.getInstances().postRequest(params, "/udc2/designer/orderList", new OrderListCallback(this, refresh));
	}
	
	/**
	 * The same infos list goes to DesignerInfoCallback along with the request.
	 */
	void requestDesignerInfo(List<OrderInfo> infos){
		RequestParams params = buildBatchRequest(infos);
		ApiClient.getInstances().postRequest(params, "/udc2/user/batchInfo", new DesignerInfoCallback(this,infos));
	}
	private RequestParams buildBatchRequest(List<OrderInfo> infos) {
		BatchDesignerReqEntity request = new BatchDesignerReqEntity();
		request.uids = joinUserIds(infos);
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("param", JSON.toJSONString(request));
		
		return params;
	}

	/**
	 * Joins user ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9", and an empty
	 * list gives an empty string. Duplicates are kept.
	 */
	private String joinUserIds(List<OrderInfo> infos) {
		StringBuilder sb = new StringBuilder();
		int lastIndex = infos.size()-1;
		int i=0;
		for(OrderInfo info:infos){
			sb.append(info.user_id);
			// Stopping at the last index is what leaves out the trailing comma.
			if(i==lastIndex){
				break;
			}
			sb.append(",");
			i++;
		}
		
		return sb.toString();
	}
	
	private void initTitleBar(){
		titleLayout = (RelativeLayout) findViewById(R.id.title_activity);
		backImage = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		rightText = (TextView) findViewById(R.id.title_tvright);
		rightImage = ((ImageView) findViewById(R.id.title_imgright));
	
	}
	
	private void initListView(){
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_tab5, null);
		listView = (AbPullListView) findViewById(R.id.orderlist_listview);
		listView.showHeaderView();
		listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.showHeaderView();
		
		// Needs initTitleBar to have run first, because this uses backImage and titleText.
		backImage.setVisibility(View.GONE);
		titleText.setText("我的订单");
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OrderItemClickListener(this));
	}
	
	/**
	 * Creates the list, adapter and DAO before the list view is built, because initListView hands
	 * the adapter to the list view.
	 */
	private void initDependencies(){
		orders = new ArrayList<OrderInfo>();
		userId = UserInfoUtil.getUserId(activity);
		uss = UserInfoUtil.getUss(activity);
		adapter = new OrderAdapter(activity);
		orderDao = new OrderDao(activity);
	}
	
	private void initListener(){
		listView.setAbOnListViewListener(new OrderListLoadListener(this));
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_orderlist;
	}

	@Override
	protected void init() {
		activity = (MainActivity) getActivity();
		initDependencies();
		initTitleBar();
		initListView();
		initListener();
		// Requests the first page of 10 orders; onVisible repeats this request each time the tab
		// is shown.
		requestOrderList("1", "10", false);
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		requestOrderList("1", "10", false);
	}
	
	final void finishRefresh(){
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}
	
	/**
	 * Shows the badge when the database holds any new order for the current user and hides it
	 * otherwise, then redraws the list.
	 */
	public void checkNewOrder() {
		try {
			long hasNewOrder = hasNewOrders();
			if (hasNewOrder <= 0) {
				activity.updateOrderNumber(View.GONE);
			} else {
				activity.updateOrderNumber(View.VISIBLE);
			}

			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns 1 if any row has new_state '1' for the current user, and 0 if there is none or an
	 * error occurs; it does not return a count.
	 */
	private long hasNewOrders() {
		LogUtil.d("db", "getData  = ");
		long orderCount = 0;
		try {
			// Opens its own OrderDao, not the shared field, for a read-only session.
			OrderDao orderDao = new OrderDao(activity);
			orderDao.startReadableDatabase(false);
			StringBuilder whereClause = new StringBuilder();
			whereClause = whereClause.append(" new_state='1' and user_id='").append(UserInfoUtil.getUserId(activity)).append("'");
			List<OrderInfo> orderInfos = orderDao.queryList(whereClause
					.toString(), null);
			orderDao.closeDatabase(false);
			if (orderInfos != null && orderInfos.size() != 0) {
				orderCount = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderCount;
	}

	/**
	 * Sends the user id and uss as JSON; OrderStateCallback handles the reply.
	 */
	public void getNewOrderState(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("param", JSON.toJSONString(new UserInfoReqEntity(UserInfoUtil.getUserId(activity), UserInfoUtil.getUss(activity))));
		ApiClient.getInstances().postRequest(params, "/udc2/designer/newOrder", new OrderStateCallback(this));
	}
	@Override
	public ViewGroup getMainBlurParentLayout() {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
