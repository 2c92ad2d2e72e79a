/*
 * Drives the design stage of an order on a pull-to-refresh list whose visible content is one of
 * four header views, swapped by setType. The order status, fetched by requestInfo and applied by
 * DesignInfoCallback, picks the header: status 1 leads to the three-step contract form (A, B, C),
 * and statuses 2 to 7 lead to the sign summary with different texts and buttons. The form steps
 * collect owner, designer and contract details into fields that submitContract sends together. The
 * summary's buttons invite the owner to sign, apply for the balance, open the contract or dial
 * support. The callbacks write the package-private activity, status, price and contractUrl fields.
 */
package com.ixlario.business.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

@SuppressLint("CutPasteId")
public class DesignFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private AbPullListView listView;
	private List<String> dataList;
	private ArrayAdapter<String> adapter;
	private String userId;
	private String uss;
	private String orderId;
	private String remark;
	/**
	 * Set in onActivityCreated; package-private so the callbacks can toast with it and forward
	 * setType to it.
	 */
	MeasureActivity activity;

	/**
	 * Inflated once each; every swap removes all four and then adds one, so only one header shows
	 * at a time.
	 */
	private View signView;
	private View signAView;
	private View signBView;
	private View signCView;
	private TextView signTitle;
	private TextView signFirstMon;
	private TextView signInfo;
	private ImageView signContractImg;
	private TextView signContractText;
	private TextView signPayBtn;
	private TextView signProblem;

	private EditText signAName;
	private EditText signAId;
	private TextView signANext;
	private EditText signBName;
	private EditText signBId;
	private TextView signBNext;
	private EditText signCAllMon;
	private EditText signCSize;
	private EditText signCAddress;
	private EditText signCAction;
	private TextView signCContract;
	/**
	 * Form values captured in onClick as each step's button is pressed, then sent together by
	 * submitContract.
	 */
	private String userName; // 用户姓名
	private String userCardNo; // 用户身份证
	private String designerName;
	private String designerCardNo;
	private String totalPrice; // 设计费金额钱
	private String size; // 户型面积
	private String address;
	private String supplement;

	/**
	 * Written by DesignInfoCallback from result.info. status picks the header and the button
	 * actions; price holds total_price for the balance text.
	 */
	String contractUrl;
	int status;
	int price;

	/**
	 * Needs rootView from onCreateView and activity from onActivityCreated. It binds the children
	 * of every header up front, so setType and onClick can use them whichever header is showing.
	 */
	private void initViews() {
		listView = (AbPullListView) rootView
				.findViewById(R.id.design_ListView);
		signView = LayoutInflater.from(activity).inflate(R.layout.layout_sign,
				null);
		signAView = LayoutInflater.from(activity).inflate(
				R.layout.layout_sign_a, null);
		signBView = LayoutInflater.from(activity).inflate(
				R.layout.layout_sign_b, null);
		signCView = LayoutInflater.from(activity).inflate(
				R.layout.layout_sign_c, null);

		bindSignFirstViews();
		bindSignAViews();
		bindSignBViews();
		bindSignCViews();

	}

	private void bindListeners() {
		signContractText.setOnClickListener(this);
		signPayBtn.setOnClickListener(this);
		signContractImg.setOnClickListener(this);
		signProblem.setOnClickListener(this);
		signANext.setOnClickListener(this);
		signBNext.setOnClickListener(this);
		signCContract.setOnClickListener(this);

		listView.setAbOnListViewListener(new DesignRefreshListener(this));
		listView.setPullLoadEnable(false);
	}

	/**
	 * The session and order ids are read here before requestInfo sends them; the adapter's list
	 * stays empty, so only the headers are drawn.
	 */
	private void initData() {
		userId = UserInfoUtil.getUserId(activity);
		uss = UserInfoUtil.getUss(activity);
		orderId = activity.getOrder_id();
		dataList = new ArrayList<String>();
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
		remark = "";
		requestInfo();
	}

	// 订单详情
	final void requestInfo() {

		// Also re-run after a contract is created and on pull-down; its response drives setType
		// for both the fragment and the activity.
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
				new DesignInfoCallback(this));
	}

	private void bindSignFirstViews() {
		signTitle = (TextView) signView.findViewById(R.id.sign_title);
		signFirstMon = (TextView) signView.findViewById(R.id.sign_firstmon);
		signInfo = (TextView) signView.findViewById(R.id.sign_infomation);
		signContractImg = (ImageView) signView
				.findViewById(R.id.sign_contract_img);
		signContractText = (TextView) signView
				.findViewById(R.id.sign_contract_tv);
		signPayBtn = (TextView) signView.findViewById(R.id.sign_pay);
		signProblem = (TextView) signView.findViewById(R.id.sign_problem);
	}

	/**
	 * Called from DesignInfoCallback after a response, so pull-to-refresh is usable again and both
	 * loading indicators stop.
	 */
	final void finishRefresh() {

		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	private void bindSignBViews() {
		signBName = (EditText) signBView.findViewById(R.id.sign_b_name);
		signBId = (EditText) signBView.findViewById(R.id.sign_b_id);
		signBNext = (TextView) signBView.findViewById(R.id.sign_b_next);
	}

	private void bindSignAViews() {
		signAName = (EditText) signAView.findViewById(R.id.sign_a_name);
		signAId = (EditText) signAView.findViewById(R.id.sign_a_id);
		signANext = (TextView) signAView.findViewById(R.id.sign_a_next);
	}

	private void bindSignCViews() {
		signCAllMon = (EditText) signCView.findViewById(R.id.sign_c_allmon);
		signCSize = (EditText) signCView.findViewById(R.id.sign_c_size);
		signCAddress = (EditText) signCView.findViewById(R.id.sign_c_address);
		signCAction = (EditText) signCView.findViewById(R.id.sign_c_action);
		signCContract = (TextView) signCView.findViewById(R.id.sign_c_contract);
	}

	/**
	 * Removing all four before adding one means a swap works the same whichever header was
	 * showing.
	 */
	private void removeSignHeaders() {
		listView.removeHeaderView(signView);
		listView.removeHeaderView(signAView);
		listView.removeHeaderView(signBView);
		listView.removeHeaderView(signCView);
	}

	// 创建合约
	private void submitContract() {
		// Sends the values gathered across steps A, B and C. The step buttons refuse to advance on
		// blank input, so all of these except supplement are non-empty here.
		JSONObject js = new JSONObject();
		try {
			js.put("designer_id", userId);
			js.put("uss", uss);
			js.put("order_id", orderId);
			js.put("size", size);
			js.put("total_price", totalPrice);
			js.put("address", address);

			js.put("user_name", userName);
			js.put("user_cardno", userCardNo);

			js.put("designer_name", designerName);
			js.put("designer_cardno", designerCardNo);
			js.put("supplement", supplement);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = js.toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", param);
		ApiClient.getInstances().postRequest(params,
				ApiUrls.createContractUrl, new ContractCreateCallback(this));
	}

	// 邀请业主合约
	private void requestPay() {
		// Reached only for status 2 or 3; sends just the session and order ids to the
		// send-contract endpoint.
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
		ApiClient.getInstances().postRequest(params,
				ApiUrls.sendContractUrl, new InviteContractCallback(this));
	}

	// 业主余款申请
	private void requestBalance() {
		// Reached only for status 4 or 5; same body as requestPay, but a different endpoint and
		// callback.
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
		ApiClient.getInstances().postRequest(params, ApiUrls.applyLeftUrl,
				new ApplyPaymentCallback(this));
	}

	/**
	 * Order matters: activity must be set before initViews inflates with it, views must be bound
	 * before listeners are attached, and initData must read the ids before requestInfo posts them.
	 */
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
		case R.id.sign_contract_img:
		case R.id.sign_contract_tv:
			// Statuses 4 to 7 open the contract with flag false; every other status opens it
			// through startURLforresult with true, including status 0 before any response has
			// arrived.
			if (status == 4 || status == 5 || status == 6 || status == 7) {
				activity.startURL(contractUrl, false);
			} else {
				activity.startURLforresult(contractUrl, true);
			}
			break;
		case R.id.sign_problem:
			activity.telPhone(getResources().getString(R.string.mjk_phone));
			break;
		case R.id.sign_pay:
			// Other statuses send nothing; for 6 and 7, setType hides this button.
			if (status == 2 || status == 3) {
				requestPay();
			} else if (status == 5 || status == 4) {
				requestBalance();
			}
			break;
		case R.id.sign_a_next:
			// Step A: both owner fields must be non-empty, and only then is the header swapped to
			// step B.
			userCardNo = signAId.getText().toString();
			userName = signAName.getText().toString();
			if (userCardNo == null || userCardNo.length() == 0
					|| userName == null || userName.length() == 0) {
				Toast.makeText(activity, "请完善信息", Toast.LENGTH_SHORT).show();
				return;
			}
			removeSignHeaders();
			listView.addHeaderView(signBView);
			break;
		case R.id.sign_b_next:
			// Step B: the same check on the designer fields, then the header moves to step C.
			designerName = signBName.getText().toString();
			designerCardNo = signBId.getText().toString();
			if (designerCardNo == null || designerCardNo.length() == 0
					|| designerName == null || designerName.length() == 0) {
				Toast.makeText(activity, "请完善信息", Toast.LENGTH_SHORT).show();
				return;
			}
			removeSignHeaders();
			listView.addHeaderView(signCView);
			break;
		case R.id.sign_c_contract:
			// 生成合约
			totalPrice = signCAllMon.getText().toString();
			address = signCAddress.getText().toString();
			size = signCSize.getText().toString();
			supplement = signCAction.getText().toString();

			if (totalPrice == null || totalPrice.length() == 0 || address == null
					|| address.length() == 0 || size == null || size.length() == 0) {
				Toast.makeText(activity, "请完善信息", Toast.LENGTH_SHORT).show();
				return;
			}
			submitContract();
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_design, null);
		return rootView;
	}

	/**
	 * Each case removes all headers and rebuilds the one shown for that status. DesignInfoCallback
	 * passes the same value to the activity's setType.
	 */
	public void setType(int type) {
		switch (type) {
		case 2: // 邀请业主签约
		case 3:
			removeSignHeaders();
			listView.addHeaderView(signView);
			signTitle.setText("签约信息");
			signFirstMon.setText("邀请业主支付首款：1000元");
			signInfo.setVisibility(View.GONE);
			signProblem.setVisibility(View.GONE);
			signContractText.setText("查看合同");
			signPayBtn.setText("邀请业主签约");
			break;
		case 4:
		case 5:
			// 设计正在进行
			removeSignHeaders();
			listView.addHeaderView(signView);
			signTitle.setText("设计服务正在进行");
			// The amount shown is total_price minus 1200; for example, a total of 5000 shows 3800.
			signFirstMon.setText("等待支付余款" + (price - 1200) + "元");
			signInfo.setVisibility(View.GONE);
			signProblem.setVisibility(View.VISIBLE);
			signProblem.setText(activity.getResources().getString(R.string.order_problem));
			signContractText.setText("查看合同");
			signPayBtn.setText("申请支付余款");
			break;
		case 6:
			// 业主已经支付全部设计费
			removeSignHeaders();
			listView.addHeaderView(signView);
			signTitle.setText("业主已经支付全部设计费");
			signFirstMon.setVisibility(View.GONE);

			// 退款
			signProblem.setVisibility(View.VISIBLE);

			signInfo.setVisibility(View.VISIBLE);
			// Status 6 shows both the info text and the refund-labelled problem link, while hiding
			// the pay button.
			signInfo.setText("70%的设计费将在7日内打到您的账户\n请尽快为业主提供施工图方案");
			signProblem.setText(activity.getResources().getString(R.string.order_refund));
			signContractText.setText("查看合同");
			signPayBtn.setVisibility(View.GONE);
			break;
		case 7:
			removeSignHeaders();
			listView.addHeaderView(signView);
			signTitle.setText("业主已经支付全部设计费");
			signFirstMon.setVisibility(View.GONE);
			signInfo.setVisibility(View.INVISIBLE);
			signProblem.setVisibility(View.GONE);
			signContractText.setText("查看合同");
			signPayBtn.setVisibility(View.GONE);
			break;
		// Status 1 arrives here as 8 and starts the form at step A, with no summary header.
		case 8:
			removeSignHeaders();
			listView.addHeaderView(signAView);
			break;
		default:
			break;
		}
	}
}
