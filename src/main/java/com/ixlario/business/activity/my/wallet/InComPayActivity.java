/*
 * Lists wallet entries page by page in a pull-to-refresh list, switching between an income
 * endpoint and a pay endpoint with two tab buttons. requestUrl holds the active endpoint, pageNo
 * the last page asked for, and itemCount the size of the last page received. onCreate, each tab
 * click and onRefresh request page "0" with pageNo at 1, while onLoadMore asks for the next page
 * only if the last one was full. handleResult parses each reply into the one shared adapter,
 * replacing its rows on a reload and appending them on load-more.
 */
package com.ixlario.business.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.adapter.WalletIncomeAdapter;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.OrderListReqEntity;
import com.ixlario.business.data.resolvedata.wallet.WalletIncomeResEntity;
import com.ixlario.business.util.UserInfoUtil;

public class InComPayActivity extends BaseActivity implements View.OnClickListener, AbOnListViewListener {

	private String requestUrl;
	private int itemCount;
	
	private Button incomeButton;
	private Button payButton;
	
	private AbPullListView listView;
	private WalletIncomeAdapter adapter;
	
	private int pageNo = 1;
	private final int pageSize = 20;

	/**
	 * The paging values and the user's id and session token go as one JSON string in the "param"
	 * query parameter.
	 */
	private RequestParams buildParams(String page, String count) {
		RequestParams params = new RequestParams();
		OrderListReqEntity entity = new OrderListReqEntity();
		entity.user_id = UserInfoUtil.getUserId(this);
		entity.uss = UserInfoUtil.getUss(this);
		entity.pageNo = page;
		entity.pageSize = count;
		String json = JSON.toJSONString(entity);
		params.addQueryStringParameter("param", json);
		return params;
	}
	
	private void initUrl() {
		requestUrl = "/udc2/wallet/getIncome";
	}

	private void loadData(String url, String page, String count, final boolean isLoadMore) {
		RequestParams params = buildParams(page, count);
		ApiClient.getInstances().postRequest(params, url, new InComPayIncomeCallback(this, isLoadMore));
	}

	/**
	 * Returns true only when the status code is non-zero, after toasting the reason and resetting
	 * the list's loading state; a zero status with a null result adds nothing and leaves itemCount
	 * as it was.
	 */
	final boolean handleResult(ResponseInfo<String> responseInfo, boolean isLoadMore) {
		BaseEntity jsonEntity = new BaseEntity(responseInfo.result);
		boolean parseError = false;
		if (jsonEntity.getStatus_code() != 0) {
			showToast(jsonEntity.getStatus_reason(), Toast.LENGTH_SHORT);
			parseError = true;
			stopLoading();
		} else if (jsonEntity.getResult() != null) {
			String resultJson = jsonEntity.getResult();
			resultJson = resultJson.replace("\"list\":{}", "\"list\":[]"); // 空列表按数组解析
			WalletIncomeResEntity walletResEntity = JSON.parseObject(resultJson, WalletIncomeResEntity.class);
			if (walletResEntity.list != null) {
				if (isLoadMore) {
					// The flag tells the adapter whether these rows come from the income endpoint;
					// it is read from requestUrl at the moment the reply is handled.
					adapter.addData(walletResEntity.list, "/udc2/wallet/getIncome".equals(requestUrl));
				} else {
					adapter.setData(walletResEntity.list, "/udc2/wallet/getIncome".equals(requestUrl));
				}
				// Only this page's size is kept, not a running total, because stopLoading and
				// onLoadMore compare it with pageSize to decide on another page.
				itemCount = walletResEntity.list.size();
			}
		}
		return parseError;
	}

	private void initTitle() {
		getTitleText().setText(getString(R.string.income_title));
		getTitleLeftImageView().setOnClickListener(this);
	}

	private void initViews() {
		incomeButton = (Button) findViewById(R.id.btn_income);
		payButton = (Button) findViewById(R.id.btn_pay);
		
		listView = (AbPullListView) findViewById(R.id.ListView);
		listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.showHeaderView();
		// One adapter, created with true, serves both tabs; clearData empties it on each switch.
		adapter = new WalletIncomeAdapter(this, true);
		listView.setAdapter(adapter);
		listView.setAbOnListViewListener(this);
		
		incomeButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	/**
	 * Puts both tabs in their unselected look; each tab's click handler then restyles its own
	 * button as selected.
	 */
	private void updateTabs(){
		incomeButton.setBackgroundResource(R.drawable.cash_tab_l);
		incomeButton.setTextColor(getResources().getColor(R.color.yuyue_e8362a));
	
		payButton.setBackgroundResource(R.drawable.cash_tab_r);
		payButton.setTextColor(getResources().getColor(R.color.yuyue_e8362a));

	}
	final void stopLoading() {
		// Load-more stays on while the last page came back full, since another may follow.
		listView.setPullLoadEnable(itemCount == pageSize);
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
		case R.id.btn_income:
			requestUrl = "/udc2/wallet/getIncome";
			
			updateTabs();
			
			incomeButton.setTextColor(getResources().getColor(R.color.white));
			incomeButton.setBackgroundResource(R.drawable.cash_tab_l_p);
			adapter.clearData();
			// A tab switch reloads from page "0" and pages on from there, as a refresh does.
			pageNo=1;
			// Zeroing itemCount keeps onLoadMore from fetching until the new first page has
			// arrived.
			itemCount=0;
			loadData(requestUrl, "0", String.valueOf(pageSize), false);
			listView.showHeaderView();
			break;
		case R.id.btn_pay:
			requestUrl = "/udc2/wallet/getPay";
			
			updateTabs();
			payButton.setTextColor(getResources().getColor(R.color.white));
			payButton.setBackgroundResource(R.drawable.cash_tab_r_p);
			adapter.clearData();
			pageNo=1;
			itemCount=0;
			loadData(requestUrl, "0", String.valueOf(pageSize), false);
			listView.showHeaderView();
			break;
		default:
			break;
		}
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_incompay);
		initUrl();
		initTitle();
		initViews();
		loadData(requestUrl, "0", String.valueOf(pageSize), false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		//更多数据是否小于默认数据，不能判断，有可能是最后一页的刚好填充满
		if(itemCount == pageSize) {
			// After a reload pageNo is 1, so the first load-more requests page "2", the next "3",
			// and so on.
			pageNo++;
			loadData(requestUrl, (""+pageNo), String.valueOf(pageSize), true);
		}else{
			listView.stopLoadMore();
		}
		
	}

	@Override
	public void onRefresh() {
		pageNo=1;
		itemCount=0;
		// Reloads the current tab's endpoint, so whichever of income or pay is selected stays
		// selected.
		loadData(requestUrl, "0", String.valueOf(pageSize), false);
	}


}
