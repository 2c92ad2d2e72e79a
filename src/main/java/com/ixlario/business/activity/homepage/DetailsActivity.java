/*
 * Shows one designer's detail page. A pull-to-refresh list of the designer's works sits beneath a
 * header that holds a two-page ViewPager (a video page and a description page) and an inline video
 * player. Loading runs in sequence: loadDesignerInfo's reply, handled by
 * DetailsInfoResponseHandler, binds the description page and then calls loadWorkList for page 1.
 * That page's WorkListResponseHandler fills the adapter and sets lastPageCount. The handlers reach
 * back into the package-private fields here, and onLoadMore uses lastPageCount and pageNo to fetch
 * later pages. The order and chat buttons send a user with no stored id to sign in.
 */
package com.ixlario.business.activity.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.adapter.ViewListPagerAdapter;
import com.ixlario.business.adapter.WorkDetailAdapter;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.SignActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixlario.business.activity.order.AppointmentActiivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.WorkListReqEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.util.share.ShareHelper;
import com.ixlario.business.view.DesigerVideoView;
import com.ixlario.business.view.ViewPagerIndicatorView;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
												View.OnTouchListener,AdapterView.OnItemClickListener,AbOnListViewListener{

	/** 作品列表View */
	private AbPullListView listView;
	
	/**
	 * Package-private so WorkListResponseHandler can set or append pages, and the item click can
	 * map rows to works.
	 */
	WorkDetailAdapter adapter;

	/** 设计师 ID */
	private String designerId;
	
	/** 头像的位置 */
	private String headImgUrl; 
	
	/**
	 * True from a tap on the play button until the close button is tapped or the video ends. While
	 * it is true, onTouch consumes touches on the list.
	 */
	boolean isVideoPlaying;
	
	private CircleImageView headImage;
	
	private DisplayImageOptions imageOptions;
	
	/**
	 * Works requested per page. A reply of exactly this size is what lets onLoadMore ask for
	 * another page.
	 */
	private final int pageSize = 10;

	/**
	 * One request object reused for every page. buildWorkListParams clears it before filling it.
	 */
	private WorkListReqEntity workListRequest;
	
	RelativeLayout videoLayout;

	ViewPager viewPager;
	
	ViewPagerIndicatorView pageIndicator;
	
	/**
	 * Filled by createListHeader in a fixed order. Index 0 is the video page, and index 1 is the
	 * description page that bindDesignerInfo writes to.
	 */
	List<View> pageViews = new ArrayList<View>();
	
	private DesigerVideoView videoView;
	
	/**
	 * Size of the most recent page from WorkListResponseHandler. It is zeroed by onRefresh and by
	 * an error status.
	 */
	int lastPageCount;
	
	/**
	 * Null until DetailsInfoResponseHandler parses a reply whose info part is present. Order and
	 * chat do nothing while it is null.
	 */
	DesignerInfoResEntity designerInfo;
	
	private ImageView playButton;

	private ShareHelper shareHelper;

	private int pageNo = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_designer_details);
		initIntentData();
		initTitleBar();
		initListView();
		// Must follow initListView, because createListHeader adds the pages during list setup and
		// pageViews is empty before that.
		initHeadView(pageViews.get(0));
		// Designer info is requested first. The work list loads only after that reply succeeds.
		loadDesignerInfo();
	}
	
	private void initIntentData(){
		Intent intent = getIntent();
		designerId = intent.getStringExtra("user_id");
		headImgUrl = intent.getStringExtra("head_img");
		LogUtil.d("TAG","接收的参数"+headImgUrl);
		// Head images are cached on disk, scaled exactly, decoded as RGB_565 and faded in with a
		// zero duration.
		imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
		shareHelper = new ShareHelper(this);
	}
	
	private void initTitleBar(){
		// The title bar is black at partial alpha, with a white back icon and a share icon, both
		// routed to onClick.
		getTitleLayout().setBackgroundColor(Color.parseColor("#88000000"));
		ImageView back = getTitleLeftImageView();
		back.setImageResource(R.drawable.back_white);
		back.setOnClickListener(this);
		ImageView rightImg = getTitleRightImageView();
		rightImg.setImageResource(R.drawable.designer_nav_ic_share);
		rightImg.setOnClickListener(this);
	}
	
	private View createListHeader(){
		// The pages are inflated without a parent and handed to ViewListPagerAdapter, which shows
		// them in pageViews order.
		View videoPage = getLayoutInflater().inflate(R.layout.layout_desig_zone_video, null);
		pageViews.add(videoPage);
		View descriptionPage = getLayoutInflater().inflate(R.layout.layout_desig_detai_discrp, null);
		pageViews.add(descriptionPage);
		View header = getLayoutInflater().inflate(R.layout.layout_desig_detai_head, null);
		viewPager = (ViewPager)header.findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);
		ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		pageIndicator = (ViewPagerIndicatorView)header.findViewById(R.id.pageIndicator);
		// Two dots, matching the two pages added above.
		pageIndicator.setCount(2);
		pageIndicator.setCurrentIndex(0);
		// The video player and its controls are looked up in the header layout, not in the pages.
		initVideoViews(header);
		return header;
		
		
	}
	
	private void initHeadView(View view) {
		headImage = (CircleImageView) view.findViewById(R.id.img_head);
		// The head image and play button are looked up in the view passed in, which onCreate gives
		// as the video page.
		playButton = (ImageView)view.findViewById(R.id.img_paly_vidoe);
		playButton.setOnClickListener(this);
		headImage.setBorderColor(Color.parseColor("#44ffffff"));
		headImage.setBorderWidth(5);

		// headImgUrl comes from the launching intent, so the image shows before designer info
		// arrives.
		ImageLoader.getInstance().displayImage(headImgUrl, headImage, imageOptions);
	}

	void resetListState(){
		// Pull-to-refresh starts disabled in initListView, so the first handled reply is what
		// enables it. Header and footer loading both stop here.
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}
	
	private void initListView(){
		workListRequest = new WorkListReqEntity();
		listView = (AbPullListView) findViewById(R.id.ListView);
		listView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		listView.setPullRefreshEnable(false);
		listView.getFooterView().setState(2);
		listView.getFooterView().show();
		// The header goes in before setAdapter, as ListView requires on older platform versions.
		listView.addHeaderView(createListHeader());
		listView.setOnItemClickListener(this);
		listView.setAbOnListViewListener(this);
		listView.setOnTouchListener(this);
		adapter = new WorkDetailAdapter(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * append is passed to WorkListResponseHandler. True adds the page to the adapter's rows; false
	 * replaces them.
	 */
	void loadWorkList(int pageNo,final boolean append){
		RequestParams params = buildWorkListParams(pageNo);
		String url = "/udc2/works/getList";
		ApiClient.getInstances().postRequest(params,url, new WorkListResponseHandler(this,append));
	}

	private RequestParams buildWorkListParams(int pageNo){
		// The shared request is cleared, then filled. For pageNo 3 it carries pageNo "3", pageSize
		// "10" and the designer id, serialized to JSON as the single param value.
		workListRequest.clear();
		workListRequest.pageNo = pageNo+"";
		workListRequest.pageSize = pageSize+"";
		workListRequest.designer_id = designerId;
		RequestParams params = new RequestParams();
		String json = JSON.toJSONString(workListRequest);
		params.addQueryStringParameter("param", json);
		LogUtil.d("json", "json = param="+json);
		return params;
	}

	private void loadDesignerInfo(){
		String url = "/udc2/designer/getPubInfo";
		ApiClient.getInstances().postRequest(buildDesignerInfoParams(),url,
				new DetailsInfoResponseHandler(this));
	}

	private RequestParams buildDesignerInfoParams(){
		RequestParams params = new RequestParams();
		// The designer id goes in with null as the second argument, serialized to JSON as the
		// param value.
		params.addQueryStringParameter("param", JSON.toJSONString(new UserInfoReqEntity(designerId, null)));
		return params;
	}
	
	private String formatYearText(String years){
		String result = years;
		// Null or empty input is returned as it stands. Otherwise the value is framed by the two
		// strings, so "5" becomes design_detail_year + "5" + design_year.
		if(!TextUtils.isEmpty(years)){
			result = getString(R.string.design_detail_year) + years +getString(R.string.design_year);
		}
		return result;
	}

	void bindDesignerInfo(DesignerInfoResEntity entity, View view){
		// The play button is shown only when the designer has a video URL. That URL is loaded into
		// the player now so a tap can start it.
		if(!TextUtils.isEmpty(entity.info.video)){
			playButton.setVisibility(View.VISIBLE);
			videoView.setVideoURI(Uri.parse(entity.info.video));
		}
		// The title shows the nickname in white at 20 dip. The other fields go to the view passed
		// in.
		TextView title = getTitleText();
		title.setText(entity.info.nickname);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		((TextView)view.findViewById(R.id.txt_city)).setText(entity.info.area);
		((TextView)view.findViewById(R.id.txt_year)).setText(formatYearText(entity.info.quality));
		((TextView)view.findViewById(R.id.txt_level)).setText(entity.info.professional);
		((TextView)view.findViewById(R.id.txt_company)).setText(entity.info.company);
		((TextView)view.findViewById(R.id.txt_discrp)).setText(entity.info.profile);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
			// the list swallows touches while the video is shown
			return (R.id.ListView == v.getId()) && isVideoPlaying;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				this.onBackPressed();
				break;
			case R.id.title_imgright:
				shareHelper.openShare();
				break;
			case R.id.video_start:
				toggleVideoPlayback(v);
				break;
			case R.id.video_close:
				// Does the same as DetailsVideoCompletionListener does when the video ends.
				videoLayout.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				pageIndicator.setVisibility(View.VISIBLE);
				isVideoPlaying = false;
				break;
			case R.id.btn_order:{
				// Without a stored user id, the sign-in screen opens instead.
				if(TextUtils.isEmpty(UserInfoUtil.getUserId(this))){
					startActivity(SignActivity.class, null);
				}else{
					startActivityWithDesigner(AppointmentActiivity.class);
				}
			}
				break;
			case R.id.btn_chat:
				if(TextUtils.isEmpty(UserInfoUtil.getUserId(this))){
					startActivity(SignActivity.class, null);
				}else{
					startChat();
				}
				break;
				
			case R.id.img_paly_vidoe:{   //点击播放按钮
				// INVISIBLE keeps the pager's layout space while the video layout is shown.
				viewPager.setVisibility(View.INVISIBLE);
				pageIndicator.setVisibility(View.INVISIBLE);
				videoLayout.setVisibility(View.VISIBLE);
				videoView.start();
				isVideoPlaying = true;
			}
				break;
				
			default:
				break;
		}
	}
	
	private void toggleVideoPlayback(View v) {
		// The icon shows what the next tap will do: pause while playing, play while paused.
		if (videoView.isPlaying()) {
			videoView.pause();
			((ImageView) v).setImageResource(android.R.drawable.ic_media_play);
		} else {
			videoView.start();
			((ImageView) v).setImageResource(android.R.drawable.ic_media_pause);
		}
	}

	private void startActivityWithDesigner(Class<?> c){
		// Waits for designerInfo, which travels under the key "cotent" along with the designer id.
		if(null != designerInfo){
			Bundle extra = new Bundle();
			extra.putSerializable("cotent", designerInfo);
			extra.putString("designerID", designerId);
			startActivity(c, extra);
		}
	}

	/**
	 * Opens the chat with the designer, whose chat id is the MD5 of the environment prefix plus
	 * the designer id, as the other chat buttons compute it. Does nothing until designerInfo has
	 * loaded.
	 */
	private void startChat(){
		if(null != designerInfo){
			startActivity(ChatActivity.class,
					ChatActivity.extras(designerId, designerInfo.info.headimg, designerInfo.info.nickname));
		}
	}
	
	private void initVideoViews(View view) {
		try {
			videoLayout = (RelativeLayout) view.findViewById(R.id.layout_video);
			videoView = (DesigerVideoView) view.findViewById(R.id.videoView);
			ImageView playStart = (ImageView) view.findViewById(R.id.video_start);
			ImageView playClose = (ImageView) view.findViewById(R.id.video_close);
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			playStart.setOnClickListener(this);
			playClose.setOnClickListener(this);
			// Completion puts the pager back, and preparation hides the progress bar.
			videoView.setOnCompletionListener(new DetailsVideoCompletionListener(this));
			videoView.setOnPreparedListener(new DetailsVideoPreparedListener(this,progressBar));
			if (videoView.isPlaying()) {
				playStart.setImageResource(android.R.drawable.ic_media_pause);
			} else {
				playStart.setImageResource(android.R.drawable.ic_media_play);
			}
		} catch (Exception e) {
			// An exception here is printed and swallowed, leaving any views after the failing step
			// unwired.
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the indicator dot in step with the page swiped to.
		pageIndicator.setCurrentIndex(position);
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// two header rows come before the first work item and the load-more footer follows the
		// last; those rows open nothing
		if (position < 2 || position - 2 >= adapter.getCount()) {
			return;
		}
		Bundle extras = new Bundle();
		LogUtil.d("LogUtil","position = "+position);
		LogUtil.d("LogUtil","mAdapter.getItem(position - 1).work_id = "+adapter.getItem(position - 2).work_id);
		// Row 2 maps to adapter item 0. Its work id, the head image and the designer id open
		// DesignerActivity.
		extras.putString("work_id",adapter.getItem(position - 2).work_id);
		extras.putString("head_img", headImgUrl);
		extras.putString("user_id", designerId);
		startActivity(DesignerActivity.class,extras);
	}

	@Override
	public void onRefresh() {
		// Only designer info is requested here. Its handler reloads works from page 1 in replace
		// mode once it succeeds.
		pageNo = 1;
		lastPageCount = 0;
		loadDesignerInfo();
		
	}

	@Override
	public void onLoadMore() {
		// a full page means more works may follow
		if(lastPageCount == pageSize){
			// For example, a lastPageCount of 10 on page 1 moves to page 2 and appends. A count of
			// 4 just stops the footer.
			pageNo ++;
			loadWorkList(pageNo, true);
		}else{
			listView.stopLoadMore();
		}
	}

}
