/*
 * Shows the wallet: a list header with the balance, this month's and total amounts, above a
 * pull-to-refresh list of income entries. onCreate requests the account figures from
 * getAccountPrice with an AccountInfoCallback, and showAccount writes them into the header and
 * keeps the balance for the withdrawal screen. loadIncome pages through getIncome with an
 * IncomeListCallback, and handleIncome fills the adapter, toggling an empty-state block in the
 * header. The title's right text opens GetMoneyActivity with the balance, and the detail link
 * opens InComPayActivity.
 */
package com.ixlario.business.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.adapter.WalletIncomeListAdapter;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.OrderListReqEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.data.resolvedata.wallet.WalletAccountResEntity;
import com.ixlario.business.data.resolvedata.wallet.WalletIncomeResEntity;
import com.ixlario.business.util.UserInfoUtil;

import java.util.ArrayList;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener, AbOnListViewListener {

	private TextView balanceText;
	private TextView  detailText;
	private TextView monthText;
	private TextView totalText;
	private LinearLayout emptyLayout;
	private ImageView  bottomLine;
	private AbPullListView listView;
	private WalletIncomeListAdapter adapter;
	
	/**
	 * Balance text from the last account reply; null until showAccount has run, and passed as the
	 * "cotent" extra to GetMoneyActivity.
	 */
	private String balance;
	
	private int pageNo = 1;
	private final int pageSize = 20;
	private int itemCount;
	
	private void initData() {

	}

	/**
	 * Each amount is shown after the get_money_tag prefix string; the raw price is kept in balance
	 * so the withdrawal screen gets it without the prefix.
	 */
	final void showAccount(WalletAccountResEntity entity) {
		balance = entity.price;
		balanceText.setText(getString(R.string.get_money_tag) + entity.price);
		monthText.setText(getString(R.string.get_money_tag) + entity.month_price);
		totalText.setText(getString(R.string.get_money_tag) + entity.total_price);
	}
	/**
	 * Requests one income page; the isLoadMore flag goes to IncomeListCallback along with this
	 * activity.
	 */
	final void loadIncome(String page, String count, final boolean isLoadMore) {
		RequestParams params = buildParams(page, count);
		ApiClient.getInstances().postRequest(params, "/udc2/wallet/getIncome", new IncomeListCallback(this, isLoadMore));
	}
	/**
	 * Returns true only for a non-zero status code, after toasting the reason and resetting the
	 * list's loading state; with a zero status and a null result nothing in the list or header
	 * changes.
	 */
	final boolean handleIncome(ResponseInfo<String> responseInfo, boolean isLoadMore) {
		BaseEntity jsonEntity = new BaseEntity(responseInfo.result);
		boolean parseError = false;
		if (jsonEntity.getStatus_code() != 0) {
			showToast(jsonEntity.getStatus_reason(), Toast.LENGTH_SHORT);
			parseError = true;
			stopLoading();
		} else {
			if (jsonEntity.getResult() != null) {
				String resultJson = jsonEntity.getResult();
				resultJson = resultJson.replace("\"list\":{}", "\"list\":[]"); // 空列表按数组解析
				WalletIncomeResEntity walletResEntity = JSON.parseObject(resultJson, WalletIncomeResEntity.class);
				if (walletResEntity.list != null) {
					if (isLoadMore) {
						adapter.addData(new ArrayList<>(walletResEntity.list)); // addData empties the list it gets
					} else {
						adapter.setData(walletResEntity.list);
					}
					// Holds this page's size, not a running total; onLoadMore and stopLoading
					// compare it with pageSize.
					itemCount = walletResEntity.list.size();
				}
				
				//获取收益列表数据后控制底部视图元素显示
				if (adapter.getCount() == 0) {
					bottomLine.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}else{
					emptyLayout.setVisibility(View.GONE);
					bottomLine.setVisibility(View.VISIBLE);
				}
				
			}
		}
		return parseError;
	}
	
	private void initTitle() {
		getTitleText().setText(getString(R.string.wallet_title));
		getTitleLeftImageView().setOnClickListener(this);
		TextView textView = getTitleRightTextView();
		textView.setText(getString(R.string.wallet_get));
		textView.setTextColor(getResources().getColor(R.color.rede8362a));
		textView.setOnClickListener(this);

	}

	/**
	 * The header is inflated separately and added to the list, so its views scroll with the
	 * entries; initViews relies on this having run before it touches detailText and balanceText.
	 */
	private View buildHeader(){
		View headView = getLayoutInflater().inflate(R.layout.layout_wallet_head, null);
		balanceText = (TextView) headView.findViewById(R.id.txt_wallet_showmoney);
		detailText = (TextView) headView.findViewById(R.id.txt_wallet_detail);
		monthText = (TextView) headView.findViewById(R.id.txt_wallet_month);
		totalText = (TextView) headView.findViewById(R.id.txt_wallet_totle);
		emptyLayout = (LinearLayout)headView.findViewById(R.id.layout_monty_empty);
		bottomLine = (ImageView)headView.findViewById(R.id.line_bottom);
		detailText.setOnClickListener(this);
		return headView;
	}
	private void initViews() {
		listView = (AbPullListView) findViewById(R.id.ListView);
		listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.showHeaderView();
		listView.addHeaderView(buildHeader());
		listView.setAbOnListViewListener(this);
		adapter = new WalletIncomeListAdapter(this);
		listView.setAdapter(adapter);
		detailText.setOnClickListener(this);
		// Shows the prefix with 0 until the account reply arrives.
		balanceText.setText(getString(R.string.get_money_tag) + 0);
	}


	final void stopLoading() {
		// Load-more stays on while the last page came back full, since another may follow.
		listView.setPullLoadEnable(itemCount == pageSize);
		listView.stopLoadMore();
		listView.stopRefresh();
	}
	private void loadAccount() {
		RequestParams params = buildAccountRequest();
		ApiClient.getInstances().postRequest(params, "/udc2/wallet/getAccountPrice", new AccountInfoCallback(this));
	}

	private RequestParams buildAccountRequest() {
		RequestParams params = new RequestParams();
		String param = JSON.toJSONString(new UserInfoReqEntity(UserInfoUtil.getUserId(this), UserInfoUtil.getUss(this)));
		params.addQueryStringParameter("param", param);
		return params;
	} 
	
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


	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.txt_wallet_detail:
			startActivity(InComPayActivity.class, null);
			break;
		case R.id.title_tvright:
			bundle = new Bundle();
			// balance may still be null here if the account reply has not come in yet.
			bundle.putString("cotent", balance);
			startActivity(GetMoneyActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_wallet);
		initData();
		initTitle();
		initViews();
		loadAccount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		//更多数据是否小于默认数据，不能判断，有可能是最后一页的刚好填充满
		if(itemCount == pageSize) {
			pageNo++;
			loadIncome(("" +pageNo), String.valueOf(pageSize), true);
		}else{
			listView.stopLoadMore();
		}
		
	}

	@Override
	public void onRefresh() {
		// Resets paging and requests only the account figures again; this method does not itself
		// ask for income page "0".
		pageNo=1;
		itemCount=0;

		loadAccount();
	}

}
