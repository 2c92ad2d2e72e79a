package com.ixlario.business.activity.homepage;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.util.LogUtil;

/**
 * Parses designer info for DetailsActivity and, on a zero status, starts loading the first work
 * page.
 */
class DetailsInfoResponseHandler extends Callback<String> {

	final DetailsActivity activity;
	
	DetailsInfoResponseHandler(DetailsActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Returns true on a non-zero status. The replace applies to the whole text, e.g. {"a":{}}
	 * becomes {"a":[]}.
	 */
	private boolean parseDetailsInfo(ResponseInfo<String> response){
		// empty objects are turned into empty arrays before parsing
		String responseText = response.result.replace(":{}", ":[]");
		BaseEntity model = new BaseEntity(responseText);
		boolean errorOccurred = false;
		if(0 != model.getStatus_code()){
			errorOccurred = true;
			activity.showToast(model.getStatus_reason()+"设计师详情", Toast.LENGTH_SHORT);
			activity.resetListState();
		}else{
			if(null != model.getResult()){
				activity.designerInfo = JSON.parseObject(model.getResult(), DesignerInfoResEntity.class);
				// An info object sent empty ({}, so [] after the swap above) parses to null and is
				// taken as no designer info. Otherwise it binds to the description page, index 1 of
				// pageViews.
				if(null == activity.designerInfo.info){
					activity.designerInfo = null;
				}else{
					activity.bindDesignerInfo(activity.designerInfo, activity.pageViews.get(1));
				}
			}
		}
		return errorOccurred;
	}
	
	@Override
	public void onFailure(HttpError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		activity.resetListState();
		LogUtil.d("json", "onFailure  getRequestUrl ="+getRequestUrl());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtil.d("json", "onSuccess  getRequestUrl ="+getRequestUrl());
		boolean errorOccurred = parseDetailsInfo(responseInfo);
		// Also runs on a zero status with a null result. An error status leaves the current list
		// untouched.
		if(!errorOccurred){
			activity.loadWorkList(1,false);
		}
	}
}
