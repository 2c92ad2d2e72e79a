/*
 * Builds the home tab: a pull-to-refresh list whose header holds a banner image, wallet, client
 * and order shortcuts, and four designer slots. initViews binds the views and then runs three
 * steps in order: initDisplayOptions reads the signed-in user's id and sign and builds the image
 * options, initListeners wires the clicks, and initList sets up the list and fires the focus-image
 * and designer requests. The designer request is posted with a Tab1DesignerCallback holding this
 * fragment. showDesigners paints the designers list and openDesigner indexes into it. All clicks
 * go through one onClick switch on the view id.
 */
package com.ixlario.business.activity.tab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.http.RequestParams;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.FocusmapActivity;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.SignActivity;
import com.ixlario.business.activity.finddesigner.DesignerDetailsActivity;
import com.ixlario.business.activity.homepage.ClientActivity;
import com.ixlario.business.activity.my.wallet.MyWalletActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.data.resolvedata.BasePersion;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.view.tab.CircleImageView;
import com.ixlario.business.view.tab.HideAndShowFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab1 extends HideAndShowFragment implements View.OnClickListener {

	// 先定义一些全局变量，方便使用
	List<BasePersion> designers;

	/**
	 * Image options with the default2x placeholder for empty, loading and failed images; every
	 * other setting matches headOptions.
	 */
	DisplayImageOptions defaultOptions;
	
	/**
	 * Avatar options that fall back to designer_head_bg whenever the URI is null; showDesigners
	 * relies on this for slots with no designer.
	 */
	private DisplayImageOptions headOptions;

	MainActivity activity;

	/**
	 * Adapter for the list; it wraps designerNames as its backing list, so changes to that list
	 * appear after notifyDataSetChanged.
	 */
	ArrayAdapter<String> nameAdapter;

	List<String> designerNames;

	String focusLink;

	private RelativeLayout titleBar;

	private ImageView titleBack;

	private TextView titleText;

	private TextView titleRight;

	private ImageView titleRightImg;

	private AbPullListView listView;

	/**
	 * Header inflated in initViews; every shortcut and designer view is looked up inside it rather
	 * than in the fragment layout.
	 */
	private View headerView;

	ImageView searchHead;

	private LinearLayout layoutWallet;

	private LinearLayout layoutAnyPayment;

	private LinearLayout layoutClient;

	private LinearLayout layoutMyOrder;

	private CircleImageView designer1Avatar;

	private TextView designer1Name;

	private CircleImageView designer2Avatar;

	private TextView designer2Name;

	private CircleImageView designer3Avatar;

	private TextView designer3Name;

	private CircleImageView designer4Avatar;

	private TextView designer4Name;
	
	private ImageView clientRedDot;
	
	private ImageView myOrderRedDot;
	
	/**
	 * Read once in initDisplayOptions, so requestDesigners sends the id and sign of whoever was
	 * signed in when the views were built.
	 */
	private String userId;
	
	private String userSign;
	
	/**
	 * 显示指定设计师
	 * 
	 * @param index
	 */
	private void openDesigner(int index) {
		// The bundle carries the designer's id and photo as strings; the concatenation with ""
		// turns any value, including null, into text.
		Bundle b = new Bundle();
		// A slot past the designers loaded opens nothing.
		if (designers.size() > index) {
			b.putString("user_id", designers.get(index).getUser_id() + "");
			b.putString("head_img", "" + designers.get(index).getPhoto());
			((MainActivity) getActivity()).startActivity(DesignerDetailsActivity.class, b);
		}
	}

	/**
	 * Must run before initList: it creates designerNames, which the adapter wraps, and reads
	 * userId and userSign, which requestDesigners sends.
	 */
	private void initDisplayOptions() {
		designerNames = new ArrayList<String>();
		designers = new ArrayList<BasePersion>();
		userId=UserInfoUtil.getUserId(activity);
		userSign=UserInfoUtil.getUss(activity);
		// RGB_565 stores two bytes per pixel instead of four, EXACTLY scales the decoded image to
		// the target size, and a zero-length fade shows images at once.
		headOptions=new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.designer_head_bg)
		.showImageOnLoading(R.drawable.designer_head_bg).showImageOnFail(R.drawable.designer_head_bg)
		.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(0)).build();
		defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default2x)
				.showImageOnLoading(R.drawable.default2x).showImageOnFail(R.drawable.default2x)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(0)).build();

	}

	/**
	 * A slot's avatar and its name both lead to the same onClick case, so tapping either one opens
	 * the same designer.
	 */
	private void initListeners() {
		searchHead.setOnClickListener(this);
		designer1Avatar.setOnClickListener(this);
		designer1Name.setOnClickListener(this);
		designer2Avatar.setOnClickListener(this);
		designer2Name.setOnClickListener(this);
		designer3Avatar.setOnClickListener(this);
		designer3Name.setOnClickListener(this);
		designer4Avatar.setOnClickListener(this);
		designer4Name.setOnClickListener(this);
		layoutClient.setOnClickListener(this);
		layoutMyOrder.setOnClickListener(this);
		layoutWallet.setOnClickListener(this);
		// Refresh gestures are handled by a Tab1RefreshListener that is given this fragment.
		listView.setAbOnListViewListener(new Tab1RefreshListener(this));
		// Only pull-to-refresh is offered here; resetPullState keeps load-more off after each
		// refresh.
		listView.setPullLoadEnable(false);
	}

	/**
	 * Runs last in initViews, after the header views and listeners exist, and starts both network
	 * requests so the page loads as soon as the views are built.
	 */
	private void initList() {
		nameAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_expandable_list_item_1, designerNames);
		listView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		listView.setAdapter(nameAdapter);
		listView.addHeaderView(headerView);
		titleBar.setBackgroundColor(getResources().getColor(R.color.order_cancel_333333));
		titleBack.setVisibility(View.GONE);
		titleText.setTextColor(Color.WHITE);
		titleText.setText("首页");
		requestHomeData();
		requestDesigners();
	}

	/**
	 * 取回4位设计师
	 */
	final void requestDesigners() {
		// Asks for page 1 with a page size of 4, one designer per header slot; every value goes as
		// a string inside a single JSON body field named param.
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userr_id", userId);
			jsonObject.put("uss", userSign);
			jsonObject.put("pageSize", "4");
			jsonObject.put("pageNo", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("param", jsonObject.toString());
		ApiClient.getInstances().postRequest(params, ApiUrls.newDesignerUrl,
				new Tab1DesignerCallback(this));
	}

	/**
	 * Fills the four slots from indexes 0 to 3; a slot past the designers loaded shows the
	 * default avatar and no name.
	 */
	final void showDesigners() {
		// With two designers loaded, slots 1 and 2 get their photos and names, while slots 3 and 4
		// get a null URI, which headOptions turns into designer_head_bg, and an empty name.
		ImageLoader.getInstance().displayImage(designers.size() > 0 ? designers.get(0).getPhoto() : null, designer1Avatar,headOptions);
		ImageLoader.getInstance().displayImage(designers.size() > 1 ? designers.get(1).getPhoto() : null, designer2Avatar,headOptions);
		ImageLoader.getInstance().displayImage(designers.size() > 2 ? designers.get(2).getPhoto() : null, designer3Avatar,headOptions);
		ImageLoader.getInstance().displayImage(designers.size() > 3 ? designers.get(3).getPhoto() : null, designer4Avatar,headOptions);
		designer1Name.setText(designers.size() > 0 ? designers.get(0).getRealname() : "");
		designer2Name.setText(designers.size() > 1 ? designers.get(1).getRealname() : "");
		designer3Name.setText(designers.size() > 2 ? designers.get(2).getRealname() : "");
		designer4Name.setText(designers.size() > 3 ? designers.get(3).getRealname() : "");
	}

	/**
	 * Posts an empty param to the focus-image endpoint and hands the response to a
	 * Tab1FocusCallback holding this fragment.
	 */
	final void requestHomeData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", "");
		ApiClient.getInstances().postRequest(params, ApiUrls.focusImageUrl,
				new Tab1FocusCallback(this));
	}

	/**
	 * Package-private, so other classes in this package can end a refresh; it stops both spinners
	 * and leaves refresh on and load-more off, the same state initListeners sets.
	 */
	final void resetPullState() {
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tab1;
	}

	@Override
	protected void initViews() {
		// Every lookup below must come before initDisplayOptions, initListeners and initList,
		// which use these fields.
		activity = (MainActivity) getActivity();
		titleBar = (RelativeLayout) findViewById(R.id.title_activity);
		titleBack = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		titleRight = (TextView) findViewById(R.id.title_tvright);
		titleRightImg = (ImageView) findViewById(R.id.title_imgright);
		listView = (AbPullListView) findViewById(R.id.tab1_ListView);
		// Inflated without a parent so that initList can add it as a list header.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_seatchdesign, null);
		searchHead = (ImageView) headerView.findViewById(R.id.seatchsign_head);
		layoutWallet = (LinearLayout) headerView.findViewById(R.id.seatchsign_layout_nomonay);
		layoutAnyPayment = (LinearLayout) headerView.findViewById(R.id.seatchsign_layout_anymonay);
		layoutClient = (LinearLayout) headerView.findViewById(R.id.seatchsign_layout_client);
		layoutMyOrder = (LinearLayout) headerView.findViewById(R.id.seatchsign_layout_myorder);
		designer1Avatar = (CircleImageView) headerView.findViewById(R.id.seatchsign_designer1);
		designer1Name = (TextView) headerView.findViewById(R.id.seatchsign_designer1_name);
		designer2Avatar = (CircleImageView) headerView.findViewById(R.id.seatchsign_designer2);
		designer2Name = (TextView) headerView.findViewById(R.id.seatchsign_designer2_name);
		designer3Avatar = (CircleImageView) headerView.findViewById(R.id.seatchsign_designer3);
		designer3Name = (TextView) headerView.findViewById(R.id.seatchsign_designer3_name);
		designer4Avatar = (CircleImageView) headerView.findViewById(R.id.seatchsign_designer4);
		designer4Name = (TextView) headerView.findViewById(R.id.seatchsign_designer4_name);
		myOrderRedDot=(ImageView) headerView.findViewById(R.id.seatchsign_myorder_red);
		clientRedDot=(ImageView)headerView.findViewById(R.id.seatchsign_client_red);
		designer1Avatar.setBorderColor(Color.WHITE);
		designer1Avatar.setBorderWidth(5);
		designer2Avatar.setBorderColor(Color.WHITE);
		designer2Avatar.setBorderWidth(5);
		designer3Avatar.setBorderColor(Color.WHITE);
		designer3Avatar.setBorderWidth(5);
		designer4Avatar.setBorderColor(Color.WHITE);
		designer4Avatar.setBorderWidth(5);
		initDisplayOptions();
		initListeners();
		initList();
	}

	@Override
	public ViewGroup getMainBlurParentLayout() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.seatchsign_head:// 首页图推
				// The banner opens FocusmapActivity without a sign-in check.
				startActivity(new Intent(getActivity(), FocusmapActivity.class));
				break;
			case R.id.seatchsign_layout_nomonay://我的钱包
				// A non-empty user id counts as signed in; otherwise the user goes to SignActivity
				// instead of the wallet.
				if(!TextUtils.isEmpty(UserInfoUtil.getUserId(activity))){
					activity.startActivity(MyWalletActivity.class, null);
					break;
				}else{
					activity.startActivity(SignActivity.class, null);
				}
				break;
			case R.id.seatchsign_layout_client:
				// Clients open without the sign-in check used by the wallet and order shortcuts.
				startActivity(new Intent(getActivity(), ClientActivity.class));
				break;
			case R.id.seatchsign_layout_myorder:
				// My orders opens DesignerDetailsActivity with the signed-in user's own id and
				// head image, the same screen openDesigner uses for other designers.
				if(!TextUtils.isEmpty(UserInfoUtil.getUserId(activity))){
					Bundle b = new Bundle();
					b.putString("user_id",UserInfoUtil.getUserId(activity) + "");
					b.putString("head_img", UserInfoUtil.getHeadImg(activity) + "");
					((MainActivity) getActivity()).startActivity(DesignerDetailsActivity.class, b);
				}else{
					activity.startActivity(SignActivity.class, null);
				}
				break;
		    // Avatar and name ids fall through to one call, and slot n opens designers index n-1;
		    // for example, slot 3 opens index 2.
		    case R.id.seatchsign_designer1:
			case R.id.seatchsign_designer1_name:
				openDesigner(0);
				break;
		    case R.id.seatchsign_designer2:
			case R.id.seatchsign_designer2_name:
				openDesigner(1);
				break;
			case R.id.seatchsign_designer3:
			case R.id.seatchsign_designer3_name:
				openDesigner(2);
				break;
		    case R.id.seatchsign_designer4:
			case R.id.seatchsign_designer4_name:
				openDesigner(3);
				break;
			default:
				break;
		}

	}

}
