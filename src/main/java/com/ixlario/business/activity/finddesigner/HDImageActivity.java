/*
 * Shows a single image in a TouchImageView under a black title bar with back and share buttons.
 * onCreate runs initData first, because initImageView gives the image loader the URL read from the
 * "img_rul" extra and the display options that initData builds. The options show placeholder
 * drawables while loading, on failure and for an empty URL, cache on disk, and decode to RGB_565.
 */
package com.ixlario.business.activity.finddesigner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.util.share.ShareHelper;
import com.ixlario.business.view.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class HDImageActivity extends BaseActivity implements View.OnClickListener
{
	private String imageUrl;
	private DisplayImageOptions imageOptions;
	
	private void initData()
	{
		imageUrl = this.getIntent().getStringExtra("img_rul");
		
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_no)
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_error).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_hdimage);
		
		initData();
		initTitleBar();
		initImageView();
	}
	
	/**
	 * Both title icons send their clicks to onClick, which tells them apart by the title_back and
	 * title_imgright ids.
	 */
	private void initTitleBar()
	{
		getTitleLeftImageView().setImageResource(R.drawable.back_white);
		getTitleLayout().setBackgroundColor(Color.BLACK);
		
		TextView tvTitle = getTitleText();
		tvTitle.setText(getString(R.string.hdimg));
		tvTitle.setTextColor(Color.WHITE);
		
		final ImageView ivRightImage = this.getTitleRightImageView();
		ivRightImage.setImageResource(R.drawable.designer_nav_ic_share);
		ivRightImage.setOnClickListener(this);
		getTitleLeftImageView().setOnClickListener(this);
	}
	
	private void initImageView()
	{
		TouchImageView imageView = (TouchImageView)findViewById(R.id.touchImage);
		ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.title_back:
			this.onBackPressed();
			break;
		case R.id.title_imgright:
			// Opens the share panel with no link or text taken from this screen.
			new ShareHelper(this).openShare();
			break;
		default:
			break;
		}
	}
}
