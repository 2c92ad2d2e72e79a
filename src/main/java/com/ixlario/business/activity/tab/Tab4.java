/*
 * Shows the user's profile tab: the head image, name and area, a notice icon with a red dot, and
 * rows that open the profile, favourites, design service, worker and settings screens. init builds
 * the image options and the activity reference, then sets up the red dot, the views and a
 * broadcast receiver; onVisible refreshes the profile fields each time the tab is shown. The red
 * dot starts from the newNotice preference and is then toggled by two broadcast actions.
 */
package com.ixlario.business.activity.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.SignActivity;
import com.ixlario.business.activity.my.EditUserInfoActivity;
import com.ixlario.business.activity.my.FavoritesActivity;
import com.ixlario.business.activity.my.NoticeActivity;
import com.ixlario.business.activity.my.SettingActivity;
import com.ixlario.business.activity.my.service.DesignServiceActivity;
import com.ixlario.business.activity.my.worker.MyWorkerActivity;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.view.tab.CircleImageView;
import com.ixlario.business.view.tab.HideAndShowFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Tab4 extends HideAndShowFragment implements View.OnClickListener{
	private CircleImageView headImage;
	private TextView nameText;
	private TextView addressText;
	private ImageView redDot;
	private MyReceiver receiver;
	private DisplayImageOptions imageOptions;
    private MainActivity activity;
	private void initImageOptions(){
		// Also sets activity, so init must call this before the steps that use it.
		activity =(MainActivity) getActivity();
	    // Images are cached on disk, scaled exactly to the view and decoded as RGB_565, which
	    // takes 2 bytes per pixel instead of 4.
	    imageOptions = new DisplayImageOptions.Builder()
	            .resetViewBeforeLoading(false)
	            .cacheOnDisk(true)
	            .imageScaleType(ImageScaleType.EXACTLY)
	            .bitmapConfig(Bitmap.Config.RGB_565)
	            .considerExifParams(false)
	            .build();
	}
	
	private void initRedDot(){
		ImageView noticeButton = (ImageView)findViewById(R.id.title_imgright);
		noticeButton.setOnClickListener(this);
		redDot = (ImageView)findViewById(R.id.title_red);
		// A stored value of "1" shows the dot; a missing key defaults to "0" and hides it.
		if("1".equals(activity.getSharedPre("newNotice", "0"))){
			redDot.setVisibility(View.VISIBLE);
		}else{
			redDot.setVisibility(View.GONE);
		}
	}
	
	private void findViews(){
		RelativeLayout my = (RelativeLayout)findViewById(R.id.Layout_my);
		RelativeLayout favorite = (RelativeLayout)findViewById(R.id.Layout_collect);
		RelativeLayout service = (RelativeLayout)findViewById(R.id.Layout_design_service);
		RelativeLayout worker = (RelativeLayout)findViewById(R.id.Layout_my_worker);
		RelativeLayout setting = (RelativeLayout)findViewById(R.id.Layout_setting);
		headImage = (CircleImageView)findViewById(R.id.img_headimg);
		nameText = (TextView)findViewById(R.id.tv_my_name);
		addressText = (TextView)findViewById(R.id.tv_my_address);
		
		headImage.setBorderColor(Color.WHITE);
		headImage.setBorderWidth(5);
		
		my.setOnClickListener(this);
		favorite.setOnClickListener(this);
		service.setOnClickListener(this);
		worker.setOnClickListener(this);
		setting.setOnClickListener(this);
	}
	
	private void initReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixlario.business.notice");
		// One action shows the dot and the other hides it, as handled in MyReceiver.
		filter.addAction("com.ixlario.customer.notice.check");
		
		receiver = new MyReceiver();
		activity.registerReceiver(receiver, filter);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.tab4;
	}

	@Override
	protected void init() {
		// Order matters: initImageOptions sets activity, which initRedDot and initReceiver use.
		initImageOptions();
		initRedDot();
		findViews();
		initReceiver();
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		LogUtil.d("Main", "onResumed ");
		String headImg = UserInfoUtil.getHeadImg(activity);
		// Empty values are skipped, so each view keeps its previous image or text.
		if (!TextUtils.isEmpty(headImg)) {
			ImageLoader.getInstance().displayImage(headImg, headImage, imageOptions);
		}
		
		String name = UserInfoUtil.getName(activity);
		if (!TextUtils.isEmpty(name)) {
			nameText.setText(name);
		}
		
		String area = UserInfoUtil.getArea(activity);
		if (!TextUtils.isEmpty(area)) {
			addressText.setText(area);
		}
	}
	

	@Override
	public ViewGroup getMainBlurParentLayout() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imgright:// 通知
			// Every entry except settings needs a non-empty user id; without one, SignActivity
			// opens instead.
			if (!TextUtils.isEmpty(UserInfoUtil.getUserId(activity))) {
				activity.startActivity(NoticeActivity.class, null);
			}else{
				activity.startActivity(SignActivity.class, null);
			}
			break;
		case R.id.Layout_my:// 我的资料
			if (!TextUtils.isEmpty(UserInfoUtil.getUserId(activity))) {
				activity.startActivity(EditUserInfoActivity.class, null);
			}else{
				activity.startActivity(SignActivity.class, null);
			}
			break;
		case R.id.Layout_design_service:// 我的设计服务
			if(!TextUtils.isEmpty(UserInfoUtil.getUserId(activity))){
				activity.startActivity(DesignServiceActivity.class, null);
			}else{
				activity.startActivity(SignActivity.class, null);
			}
			break;
		case R.id.Layout_my_worker:// 我的工人
			if (!TextUtils.isEmpty(UserInfoUtil.getUserId(activity))) {
				activity.startActivity(MyWorkerActivity.class, null);
			}else{
				activity.startActivity(SignActivity.class, null);
			}
			break;
		case R.id.Layout_collect:// 我的收藏
			if(!TextUtils.isEmpty(UserInfoUtil.getUserId(activity))){
				activity.startActivity(FavoritesActivity.class, null);
			}else{
				activity.startActivity(SignActivity.class, null);
			}
			break;
		case R.id.Layout_setting:// 设置
			// Settings opens without the user id check.
			activity.startActivity(SettingActivity.class, null);
			break;
		}

	}
	
	public class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if("com.ixlario.business.notice".equals(action)){
				// The notice action shows the dot; the notice.check action hides it.
				redDot.setVisibility(View.VISIBLE);
			}else if("com.ixlario.customer.notice.check".equals(action)){
				redDot.setVisibility(View.GONE);
			}
			
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; here the exception is logged instead of crashing the app.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
