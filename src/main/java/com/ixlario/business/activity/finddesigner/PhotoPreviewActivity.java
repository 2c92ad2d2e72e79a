/*
 * Previews photos passed through the intent extras, starting at a chosen position and showing
 * either the gift view or the action view. onCreate hands the extras to loadArguments.
 */
package com.ixlario.business.activity.finddesigner;

import android.os.Bundle;
import android.view.View;

import com.ixlario.business.util.LogUtil;
import com.ixlario.business.view.photoselector.ui.BasePhotoPreviewActivity;

import java.util.ArrayList;

/**
 * @ClassName: PhotoPreviewActivity 
 * @Description: 图片预览
 */
public class PhotoPreviewActivity extends BasePhotoPreviewActivity
{
	
	/**
	 * Does nothing unless the bundle contains "photos". The position defaults to 0 and the gift
	 * flag to false; the flag hides the action view when it is set and the gift view when it is
	 * not. The inherited setup calls run only after every field has been filled from the bundle.
	 */
	protected void loadArguments(Bundle bundle) {
		if(bundle != null && bundle.containsKey("photos")){
			photos = (ArrayList) bundle.getSerializable("photos");
			position = bundle.getInt("position", 0);
			describ = bundle.getString("describ");
			showGift = bundle.getBoolean("showGift", false);
			if(!showGift){
				giftView.setVisibility(View.GONE);
			}else{
				actionView.setVisibility(View.GONE);
			}
			LogUtil.d("MyLog", "photos = "+photos);
			LogUtil.d("MyLog", "PhotoPreviewActivity 1photos = "+photos.size());
			initTitleBar();
			initViewPager();
			initData();
			LogUtil.d("MyLog", "PhotoPreviewActivity 2photos = "+photos.size());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadArguments(getIntent().getExtras());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
