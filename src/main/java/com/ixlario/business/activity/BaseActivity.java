package com.ixlario.business.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlario.business.R;
import com.ixlario.business.global.MyApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @ClassName: BaseActivity
 * @Description: 作为程序中所有Activity的父类
 * 
 */
public class BaseActivity extends FragmentActivity{

	/**
	 * Both come from the file "ixlario" opened in private mode in onCreate; the accessors
	 * below fail if used before onCreate.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Static, so the most recently created activity sets the size for every class reading it.
	 */
	public static int mScreenWidth;
	public static int mScreenHigh;
	public MyApplication mApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置Activity布局
		setContentView(R.layout.activity_base);
		mApplication = (MyApplication) getApplication();
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHigh = dm.heightPixels;
		// 初始化预存储器
		preferences = getSharedPreferences("ixlario", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	// *********基类Activity封装常用控件********//
	/** 
	 * 
	 * @Title: getTitleLayout 
	 * @Description: 获取title布局控件
	 * @return RelativeLayout  
	 */
	public RelativeLayout getTitleLayout() {
		return (RelativeLayout) findViewById(R.id.title_activity);
	}

	/**  
	 * 
	 * @Title: getTitleLeftImageView 
	 * @Description: 获取标题栏左边图片
	 * @return ImageView  
	 */
	public ImageView getTitleLeftImageView() {
		return (ImageView) findViewById(R.id.title_back);
	}

	/**  
	 * 
	 * @Title: getTitleText 
	 * @Description: 获取标题栏中间的文字
	 * @return TextView  
	 */
	public TextView getTitleText() {
		return (TextView) findViewById(R.id.title_text);
	}

	/**  
	 * 
	 * @Title: getTitleRightTextView 
	 * @Description: 获取标题栏右边的文字提示栏
	 * @return TextView  
	 */
	public TextView getTitleRightTextView() {
		return (TextView) findViewById(R.id.title_tvright);
	}

	/**  
	 * 
	 * @Title: getTitleRightImageView 
	 * @Description: 获取头部标题栏最右边的图片
	 * @return ImageView  
	 */
	public ImageView getTitleRightImageView() {
		return (ImageView) findViewById(R.id.title_imgright);
	}

	/**  
	 * 
	 * @Title: getTitleBottomLine 
	 * @Description: 获取头部标题栏下方的分割线
	 * @return View  
	 */
	public View getTitleBottomLine() {
		return findViewById(R.id.title_line);

	}
	// *********基类Activity封装常用方法********//
	/***
	 * @Title: startActivity
	 * @Description: 跳转页面不销毁
	 * @param cls
	 * @param bundle
	 * @return void
	 */
	@SuppressWarnings("rawtypes")
	public void startActivity(Class cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// CLEAR_TOP finishes any activities above an existing instance of the target, so returning
		// to a page already in the stack does not stack a duplicate.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 
	 * @Title: setContentLayout
	 * @Description: 设置布局
	 * @param layout
	 * @return void
	 */
	public void setContentLayout(int layout) {
		LinearLayout baseLayout = (LinearLayout) findViewById(R.id.base_layout);
		// The child is inflated without a parent and given MATCH_PARENT params so it fills the
		// base container under the title bar.
		baseLayout.addView(getLayoutInflater().inflate(layout, null, false),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void showToast(String msg, int length) {
		Toast.makeText(this, msg, length).show();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 存储属性数据
	 */
	public void setSharedPre(String key, String value) {

		editor.putString(key, value);
		// commit writes synchronously, so the value is stored by the time this returns.
		editor.commit();

	}

	public void setSharedPre(String key, Boolean value) {

		editor.putBoolean(key, value);
		editor.commit();

	}

	public String getSharedPre(String key, String value) {

		return preferences.getString(key, value);
	}

	public Boolean getSharedPre(String key, Boolean value) {

		return preferences.getBoolean(key, value);
	}

	/**
	 * 清空sharedPreferences数据
	 * */
	public void clearShareP() {
		editor.clear();
		editor.commit();

	}

}
