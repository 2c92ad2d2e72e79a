/*
 * Shows a designer's public profile above a paged list of that designer's works. onCreate reads
 * the designer id and avatar URL from the intent, builds the title bar and the list with its
 * profile header, then posts a profile request handled by DesignerDetailsInfoCallback;
 * bindDesignerInfo fills the header views from such a response. Works are fetched ten per page
 * through loadWorks, and onLoadMore asks for another page only while the previous one came back
 * full. Two header tabs swap the list's adapter between works and the designer's chiefmen while a
 * red indicator slides between the two halves of the screen, and header buttons open chat or
 * sign-in, sharing and an inline video.
 */
package com.ixlario.business.activity.finddesigner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.SignActivity;
import com.ixlario.business.adapter.DesignerWorkerAdapter;
import com.ixlario.business.adapter.WorkDetailAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.WorkListReqEntity;
import com.ixlario.business.data.resolvedata.userinfo.Chiefman;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerService;
import com.ixlario.business.data.resolvedata.userinfo.Honor;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.db.model.WorkInfo;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.Md5Util;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.util.share.ShareHelper;
import com.ixlario.business.view.DesigerVideoView;
import com.ixlario.business.view.FlowLayout;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Calendar;
import java.util.List;

public class DesignerDetailsActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, AbOnListViewListener {

	/**
	 * Page number of the latest works request: it starts at 1, onLoadMore increments it and
	 * onRefresh resets it.
	 */
	private int pageNo = 1;
	/**
	 * Works requested per page; a page must return exactly this many for onLoadMore to fetch the
	 * next one.
	 */
	private final int pageSize = 10;
	/**
	 * One request entity reused for every works request; it is created in initListView, so
	 * loadWorks must not run before that.
	 */
	private WorkListReqEntity workListReq;
	private LinearLayout headView;
	private String headImgUrl;
	private AbPullListView listView;
	WorkDetailAdapter workAdapter;
	private String designerId;
	/**
	 * When false, switching to the works tab shows upTv; when true, that switch hides it.
	 */
	boolean upTextVisible = false;
	private DisplayImageOptions imageOptions;
	/**
	 * Profile text kept from bindDesignerInfo; it is bound to the about views only when the
	 * introduction tab opens.
	 */
	private String profile;
	DesignerInfoResEntity designerInfo;
	private CircleImageView headImage;
	private LinearLayout introduceLayout;
	private ImageView redIndicator;
	/**
	 * Both indicator animations, built in initData, move by half the screen width and keep their
	 * end position.
	 */
	private Animation slideInAnim;
	private Animation slideBackAnim;
	private DesignerWorkerAdapter chiefmanAdapter;
	private String nickname;
	private DesigerVideoView videoView;
	private LinearLayout videoLayout;
	TextView upTv;
	/**
	 * 为true时拦截列表的触摸事件
	 */
	boolean touchEnabled;
	/**
	 * Size of the most recent works page; onLoadMore compares it with pageSize and onRefresh sets
	 * it back to 0.
	 */
	int lastPageCount;

	private ShareHelper shareHelper;
	/**
	 * Prefix combined with the designer id before digesting into the chat id; initData picks it
	 * from the server meta-data value.
	 */
	private String chatIdPrefix;
	/**
	 * Base share address; the share click appends the designer id to it.
	 */
	private String shareUrl="http://www.homedesign.example/weixin/designer/?user_id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_designer_details);
		// Order matters: initData sets the image options, avatar URL and animations the header
		// needs, initListView then builds the header views and both adapters, and only after that
		// does loadDesignerInfo send the request whose data fills those views.
		initData();
		initTitleBar();
		initListView();
		loadDesignerInfo();
	}

	private void initData() {
		// Without extras, designerId and headImgUrl stay null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			designerId = bundle.getString("user_id");
			headImgUrl = bundle.getString("head_img");
			LogUtil.d("TAG", "DesignerDetActivity  mHeadImgUrl = " + headImgUrl);
		}
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hp_hd_130)
				.showImageOnLoading(R.drawable.hp_hd_130)
				.showImageOnFail(R.drawable.hp_hd_130).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
		// Example: on a 1080-pixel-wide screen the indicator is 540 wide, slides from 0 to 540 for
		// the introduction tab and from 540 back to 0 for the works tab; fill-after keeps it where
		// the animation ended.
		slideInAnim = new TranslateAnimation(0, mScreenWidth * 0.5f, 0, 0);
		slideInAnim.setDuration(300);
		slideInAnim.setFillAfter(true);
		slideBackAnim = new TranslateAnimation(mScreenWidth * 0.5f, 0, 0, 0);
		slideBackAnim.setDuration(300);
		slideBackAnim.setFillAfter(true);

		// A "server" meta-data value of "test" selects the test chat prefix; any other value uses
		// the regular one.
		if("test".equals(AppUtil.getMetaValue(null, "server")))
			chatIdPrefix="testmjk_";
		else
			chatIdPrefix="mjk_";
	}

	/**
	 * Posts the request for the given page to /udc2/works/getList; the response goes to a
	 * WorkListCallback that holds this activity and the onLoadMore flag.
	 */
	final void loadWorks(int pageNo, final boolean onLoadMore) {
		RequestParams params = buildWorkListParams(pageNo);
		WorkListCallback callback = new WorkListCallback(this, onLoadMore);
		ApiClient.getInstances().postRequest(params,
				"/udc2/works/getList", callback);
	}

	/**
	 * Clears the shared entity, then fills it with the page, the page size, the current user's id
	 * and uss value, and the designer id, all as strings. It is sent as JSON in a single "param"
	 * query parameter, so page 2 gives pageNo "2" and pageSize "10".
	 */
	private RequestParams buildWorkListParams(int page) {
		workListReq.clear();
		workListReq.pageNo = page + "";
		workListReq.pageSize = pageSize + "";
		workListReq.user_id = UserInfoUtil.getUserId(this);
		workListReq.uss = UserInfoUtil.getUss(this);
		workListReq.designer_id = designerId;
		RequestParams params = new RequestParams();
		String workListJson = JSON.toJSONString(workListReq);
		params.addQueryStringParameter("param", workListJson);
		LogUtil.d("json", "json = param=" + workListJson);
		return params;
	}

	/**
	 * Connects the order, chat and tab buttons to onClick, loads the avatar from headImgUrl with
	 * the shared image options, and sizes the red indicator to half the screen so that it covers
	 * one tab.
	 */
	private void initHeadView(View view) {
		headImage = (CircleImageView) view.findViewById(R.id.img_head);
		introduceLayout = (LinearLayout) view
				.findViewById(R.id.layout_introduce);
		TextView orderBtn = (TextView) view.findViewById(R.id.btn_order);
		TextView chatBtn = (TextView) view.findViewById(R.id.btn_chat);
		TextView introduceText = (TextView) view.findViewById(R.id.txt_introduce);
		TextView workText = (TextView) view.findViewById(R.id.txt_work);
		upTv = (TextView) view.findViewById(R.id.up_tv);
		orderBtn.setOnClickListener(this);
		chatBtn.setOnClickListener(this);
		introduceText.setOnClickListener(this);
		workText.setOnClickListener(this);
		headImage.setBorderColor(Color.parseColor("#44666666"));
		headImage.setBorderWidth(5);
		ImageLoader.getInstance().displayImage(headImgUrl, headImage,imageOptions);
		redIndicator = (ImageView) view.findViewById(R.id.red_choose);
		ViewGroup.LayoutParams params = redIndicator.getLayoutParams();
		params.width = mScreenWidth / 2;
		initVideo(view);
	}

	/**
	 * The span covers all four placeholder characters, so the text appended to the view is drawn
	 * as the close bitmap.
	 */
	void appendIcon(TextView view) {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.close);
		ImageSpan span = new ImageSpan(this, bmp);
		String text = "icon";
		SpannableString spanStr = new SpannableString(text);
		spanStr.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		view.append(spanStr);
	}

	/**
	 * Fills the header from a profile response: title, city, years, level, company, services,
	 * video, honors and chiefmen. designerInfo.info must be non-null because every field is read
	 * from it. The nickname is kept for the share title and the chat screen.
	 */
	void bindDesignerInfo(DesignerInfoResEntity designerInfo) {
		nickname = designerInfo.info.nickname;
		getTitleText().setText(designerInfo.info.nickname);
		TextView city = (TextView) findViewById(R.id.txt_city);
		city.setText(designerInfo.info.area);
		
		// quality is either years of experience or a start year. Values above 1000 are treated as
		// a year and turned into a count against the current year, while 8 stays 8. "0" or
		// null leaves the year text unset.
		if(designerInfo.info.quality != null && !designerInfo.info.quality.equals("0"))
		{
			int yearTmp = Integer.parseInt(designerInfo.info.quality);
			yearTmp = yearTmp >1000 ? Calendar.getInstance().get(Calendar.YEAR) - yearTmp : yearTmp;
			TextView tvYear = (TextView) findViewById(R.id.txt_year);
			tvYear.setText(getString(R.string.design_year1)+yearTmp+getString(R.string.design_year));
		}

		TextView tvLevel = (TextView) findViewById(R.id.txt_level);
		tvLevel.setText(designerInfo.info.professional);

		TextView tvCompany = (TextView) findViewById(R.id.txt_company);
		tvCompany.setText(designerInfo.info.company);

		bindServices(designerInfo);
		
		// A non-empty video URL shows the video block and sets its source; playback waits for the
		// start button.
		if(!TextUtils.isEmpty(designerInfo.info.video)){
			videoLayout.setVisibility(View.VISIBLE);
			videoView.setVideoURI(Uri.parse(designerInfo.info.video));
		}else{
			videoLayout.setVisibility(View.GONE);
		}
		profile = designerInfo.info.profile;
		bindHonors(designerInfo);
		bindChiefman(designerInfo);
	}

	/**
	 * Binds at most the first three services. Each service writes to views chosen by its id, so a
	 * repeated id overwrites the same views. The service block is shown only when the list has at
	 * least one entry.
	 */
	private void bindServices(DesignerInfoResEntity designerInfo) {
		List<DesignerService> services = designerInfo.info.service;
		if (services != null && services.size() > 0) {
			bindService(services.get(0));
			if (services.size() > 1) {
				bindService(services.get(1));
			}
			if (services.size() > 2) {
				bindService(services.get(2));
			}
			findViewById(R.id.layout_service).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_service).setVisibility(View.GONE);
		}
	}

	/**
	 * Id 1 fills the house price and work count, id 2 shows the business row with fixed negotiable
	 * text, and every other id writes a fixed negotiable line into the whole-decoration view.
	 */
	private void bindService(DesignerService designerService) {
		if (designerService.id == 1) {
			bindPrice(
					designerService,
					(TextView) findViewById(R.id.txt_house_price),
					(TextView) findViewById(R.id.txt_house_work));
			findViewById(R.id.layout_house).setVisibility(View.VISIBLE);
		} else if (designerService.id == 2) {
			findViewById(R.id.layout_business).setVisibility(View.VISIBLE);
			TextView tvPrice = (TextView) findViewById(R.id.txt_business_price);
			TextView tvWorkNum = (TextView) findViewById(R.id.txt_business_work);
			tvPrice.setText("商业:");
			tvWorkNum.setText("面议");
		} else {
			TextView tvZhengzhuang = (TextView) findViewById(R.id.layout_zhengzhuang);
			tvZhengzhuang.setText("整装:面议");
		}
	}

	/**
	 * price_range holds the low and the high price. Equal bounds print a single price, so
	 * ["80","80"] gives "name:￥80/㎡", while ["80","120"] gives "name:￥80- -￥120/㎡". An empty range
	 * shows the desc_talk text and leaves the work count unchanged.
	 */
	private void bindPrice(DesignerService designerService, TextView tvPrice,
						   TextView tvWorkNum) {
		if (designerService.price_range.size() == 0) {
			tvPrice.setText(getString(R.string.desc_talk));
		} else {
			if (designerService.price_range.get(0).equals(
					designerService.price_range.get(1))) {
				tvPrice.setText(designerService.name + ":"
						+ "￥"+designerService.price_range.get(0)
						+ "/㎡");
			} else {
				tvPrice.setText(designerService.name + ":"
						+ "￥"+designerService.price_range.get(0) + "- -￥"
						+ designerService.price_range.get(1) + "/㎡");
			}
			tvWorkNum.setText(designerService.work_num
					+ getString(R.string.desc_work_num));
		}
	}

	/**
	 * Rebuilds the honor tags. Old tags are removed first, so binding again does not duplicate
	 * them, and every tag shares one margin params object.
	 */
	private void bindHonors(DesignerInfoResEntity designerInfo) {
		List<Honor> honors = designerInfo.info.honor;
		if (honors == null || honors.size() == 0) {
			findViewById(R.id.layout_honor).setVisibility(View.GONE);
			return;
		}
		findViewById(R.id.layout_honor).setVisibility(View.VISIBLE);
		int[] bgs = { R.drawable.txt_conerbg_1_, R.drawable.txt_conerbg_2,
				R.drawable.txt_conerbg_3, R.drawable.txt_conerbg_4,
				R.drawable.txt_conerbg_5, R.drawable.txt_conerbg_6 };
		FlowLayout flowlayout = (FlowLayout) findViewById(R.id.flowlayout);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = 10;
		params.topMargin = 5;
		params.bottomMargin = 5;
		flowlayout.removeAllViews();
		for (int i = 0; i < honors.size(); i++) {
			TextView txtView = new TextView(this);
			txtView.setText(honors.get(i).name);
			txtView.setTextColor(getResources().getColor(R.color.gray2_333333));
			// Backgrounds cycle through the six drawables by index, so i = 6 reuses the first and
			// i = 8 the third.
			int key = i % 6;
			int bg = bgs[key];
			txtView.setBackgroundResource(bg);
			txtView.setPadding(5, 7, 5, 7);
			txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			flowlayout.addView(txtView, params);
		}
		flowlayout.invalidate();
	}

	/**
	 * Only loads the adapter; the list shows these rows once the introduction tab swaps this
	 * adapter in.
	 */
	private void bindChiefman(DesignerInfoResEntity designerInfo) {
		List<Chiefman> chiefmen = designerInfo.info.chiefman;
		if (chiefmen == null || chiefmen.size() == 0) {
			findViewById(R.id.layout_worker).setVisibility(View.GONE);
			return;
		}
		chiefmanAdapter.setData(designerInfo.info.chiefman);
		findViewById(R.id.layout_worker).setVisibility(View.VISIBLE);
	}

	/**
	 * Runs on every introduction-tab click with the stored profile; null or empty text hides the
	 * about section.
	 */
	private void bindAbout(String about) {
		if (!TextUtils.isEmpty(about)) {
			TextView tv = (TextView) findViewById(R.id.desc_tv_about_close);
			tv.setText(about);

			bindAboutText(about);
			findViewById(R.id.layout_about_me).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_about_me).setVisibility(View.GONE);
		}
	}

	/**
	 * The title bar is black with white 20dp text. The back and share icons both send their clicks
	 * to onClick, which tells them apart by the title_back and title_imgright ids.
	 */
	private void initTitleBar() {
		this.getTitleLayout().setBackgroundColor(Color.parseColor("#000000"));

		TextView tvCenter = this.getTitleText();
		tvCenter.setTextColor(Color.WHITE);
		tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

		final ImageView ivLeftImage = this.getTitleLeftImageView();
		ivLeftImage.setImageResource(R.drawable.back_white);
		ivLeftImage.setOnClickListener(this);

		final ImageView ivRightImage = this.getTitleRightImageView();
		ivRightImage.setImageResource(R.drawable.designer_nav_ic_share);
		ivRightImage.setOnClickListener(this);
	}

	/**
	 * Any exception raised during the lookups or the listener setup is printed and swallowed,
	 * which leaves the later fields unset. Completion events go to a listener that holds this
	 * activity; prepared events go to one that also holds the progress bar.
	 */
	private void initVideo(View view){
		try{
			videoLayout = (LinearLayout) view.findViewById(R.id.layout_video);
			videoView = (DesigerVideoView) view.findViewById(R.id.videoView);
			ImageView startBtn = (ImageView)view.findViewById(R.id.video_start);
			ImageView stopBtn = (ImageView)view.findViewById(R.id.video_stop);
			ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar);

			startBtn.setOnClickListener(this);
			stopBtn.setOnClickListener(this);
			videoView.setOnCompletionListener(new DesignerVideoCompletionListener(this));
			videoView.setOnPreparedListener(new VideoPreparedListener(this, progressBar));

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Puts the same text in the expanded and the collapsed view, then registers a
	 * DescriptionLayoutListener, given both views, on the collapsed view's tree so that it runs
	 * after layout.
	 */
	private void bindAboutText(String historiesText) {
		TextView tvOpen = (TextView) findViewById(R.id.desc_tv_about_open);
		tvOpen.setText(historiesText);

		TextView tvClose = (TextView) findViewById(R.id.desc_tv_about_close);
		tvClose.setText(historiesText);
		tvClose.getViewTreeObserver().addOnGlobalLayoutListener(
				new DescriptionLayoutListener(this, tvClose, tvOpen));
	}

	/**
	 * Pull-to-refresh starts disabled and stopListLoading turns it on. The header is added before
	 * setAdapter, which older Android versions require. Both adapters are created here: the works
	 * adapter is attached first, and the tabs swap between the two later.
	 */
	private void initListView() {
		workListReq = new WorkListReqEntity();
		listView = (AbPullListView) findViewById(R.id.ListView);
		listView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		listView.setPullRefreshEnable(false);
		listView.getFooterView().setState(2);
		listView.getFooterView().show();
		listView.addHeaderView(createHeadView());
		listView.setOnItemClickListener(this);
		listView.setAbOnListViewListener(this);
		listView.setOnTouchListener(this);
		workAdapter = new WorkDetailAdapter(this);
		chiefmanAdapter = new DesignerWorkerAdapter(this);
		listView.setAdapter(workAdapter);
		shareHelper = new ShareHelper(this);
	}

	/**
	 * Inflated without a parent so that it can be added as the list's header view.
	 */
	private View createHeadView() {
		headView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_desig_detail_head, null);
		initHeadView(headView);
		return headView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (R.id.ListView == v.getId()) {
			return touchEnabled;
		}
		return false;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Resets paging and reloads only the profile; no works request is sent here.
	 */
	@Override
	public void onRefresh() {
		pageNo = 1;
		lastPageCount = 0;
		loadDesignerInfo();
	}

	/**
	 * A full previous page (10 works) means more may exist, so page 1 is followed by page 2. A
	 * short page, such as 7 works, only stops the footer spinner.
	 */
	@Override
	public void onLoadMore() {
		if (lastPageCount == pageSize) {
			pageNo++;
			loadWorks(pageNo, true);
		} else {
			listView.stopLoadMore();
		}

	}

	/**
	 * Turns on pull-to-refresh, which initListView left off, and stops both the footer and the
	 * header spinners.
	 */
	final void stopListLoading() {
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	private void loadDesignerInfo() {
		RequestParams params = buildDesignerInfoParams();
		DesignerDetailsInfoCallback callback = new DesignerDetailsInfoCallback(
				this);
		ApiClient.getInstances().postRequest(params,
				"/udc2/designer/getPubInfo", callback);
	}

	/**
	 * Sends only the designer id, with null as the entity's second value, as JSON in the "param"
	 * query parameter.
	 */
	private RequestParams buildDesignerInfoParams() {
		// 拼接params
		RequestParams requestParams = new RequestParams();
		UserInfoReqEntity getUserinfoEntity = new UserInfoReqEntity(
				designerId, null);
		String paramValue = JSON.toJSONString(getUserinfoEntity);
		requestParams.addQueryStringParameter("param", paramValue);
		return requestParams;
	}

	/**
	 * Passes the result to the SSO handler registered for this request code, so that a login
	 * started from the share panel can finish; request codes with no handler are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		UMSsoHandler ssoHandler = shareHelper.getmController().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.onBackPressed();
			break;
		case R.id.title_imgright: {
			// The shared link is the base address plus the designer id, and its text is the
			// nickname followed by a fixed phrase about new works.
			String url = shareUrl + designerId;
			Log.i("TAG", url);
			shareHelper.openShare(url, nickname+"发布了新的作品");
			break;
		}
		case R.id.video_start://播放
			// Starting playback shows the pause button and the progress bar; pausing reverses
			// both.
			videoView.start();
			findViewById(R.id.video_stop).setVisibility(View.VISIBLE);
			findViewById(R.id.video_start).setVisibility(View.GONE);
			findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
			break;
		case R.id.video_stop://暂停
			videoView.pause();
			findViewById(R.id.video_stop).setVisibility(View.GONE);
			findViewById(R.id.video_start).setVisibility(View.VISIBLE);
			findViewById(R.id.progressBar).setVisibility(View.GONE);
			break;
		case R.id.btn_chat:// 跳转到聊天界面
			// An empty user id means nobody is signed in, so the sign-in screen opens instead.
			// Otherwise the chat id is the Md5Util digest of prefix plus designer id, for example
			// of "mjk_42" for designer 42 on the regular server.
			if (TextUtils.isEmpty(UserInfoUtil
					.getUserId(DesignerDetailsActivity.this))) {
				startActivity(SignActivity.class, null);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("designerID", designerId);
				bundle.putString("head_img", headImgUrl);
				bundle.putString("realname", nickname);
				bundle.putString("user_chat_id", Md5Util.getMessageDigest(chatIdPrefix + designerId));
				startActivity(ChatActivity.class, bundle);
			}
			break;
		case R.id.txt_work:
			((TextView) findViewById(R.id.txt_introduce)).setTextColor(getResources().getColor(R.color.gray2_333333));
			((TextView)findViewById(R.id.txt_work)).setTextColor(getResources().getColor(R.color.yuyue_e8362a));
			if (upTextVisible) {
				upTv.setVisibility(View.GONE);
			} else {
				upTv.setVisibility(View.VISIBLE);
			}
			introduceLayout.setVisibility(View.GONE);
			listView.setAdapter(workAdapter);
			redIndicator.startAnimation(slideBackAnim);
			break;
		case R.id.txt_introduce:
			((TextView) findViewById(R.id.txt_introduce)).setTextColor(getResources().getColor(R.color.yuyue_e8362a));
			((TextView)findViewById(R.id.txt_work)).setTextColor(getResources().getColor(R.color.gray2_333333));
			upTv.setVisibility(View.GONE);
			introduceLayout.setVisibility(View.VISIBLE);
			listView.setAdapter(chiefmanAdapter);
			redIndicator.startAnimation(slideInAnim);
			bindAbout(profile);
			break;
		case R.id.desc_tv_about_close://点击展开简介
			// The collapsed and expanded about views each hide themselves and show the other.
			findViewById(R.id.desc_tv_about_close).setVisibility(View.GONE);
			findViewById(R.id.desc_tv_about_open).setVisibility(View.VISIBLE);
			break;
		case R.id.desc_tv_about_open:
			findViewById(R.id.desc_tv_about_close).setVisibility(View.VISIBLE);
			findViewById(R.id.desc_tv_about_open).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are taken by the list's own header and the profile header, so the
		// first work is at position 2, which is why getItem uses position minus 2; the load-more
		// footer follows the last work. Clicks are ignored while the introduction tab is showing.
		if(position > 1 && position - 2 < workAdapter.getCount()){
			Bundle bundle = new Bundle();
			if(introduceLayout.getVisibility() != View.VISIBLE){
				LogUtil.d("LogUtil", "position = "+position);
				LogUtil.d("LogUtil",
						"mAdapter.getItem(position - 1).work_id = "
								+ workAdapter.getItem(position - 2).work_id);
				WorkInfo workInfo = workAdapter.getItem(position - 2);

				Log.i("TAG", ""+workAdapter.getCount());
				bundle.putString("work_id",workInfo.work_id);
				bundle.putString("head_img", headImgUrl);
				bundle.putString("user_id", designerId);
				startActivity(WorkDetailActivity.class, bundle);
			}
		}
	}
}
