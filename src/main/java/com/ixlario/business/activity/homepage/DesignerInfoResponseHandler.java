/*
 * Loads a designer's public info for DesignerActivity, stores the parsed DesignerInfoResEntity in
 * the activity and saves it, then asks the activity for the work detail. A nonzero status shows
 * the server's reason. A network failure shows the network-error toast and stops the list's
 * loading state without requesting the work.
 */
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

class DesignerInfoResponseHandler extends Callback<String> {

	final DesignerActivity activity;
	
	DesignerInfoResponseHandler(DesignerActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Returns true when the status is nonzero. A zero status with a null result leaves
	 * designerInfo as it was.
	 */
	private boolean parseDesignerInfo(ResponseInfo<String> response){
		BaseEntity model = new BaseEntity(response.result);
		boolean errorOccurred = false;
		if(0 != model.getStatus_code()){
			errorOccurred = true;
			activity.showToast(model.getStatus_reason(), Toast.LENGTH_SHORT);
		}else{
			if(null != model.getResult()){
				activity.designerInfo = JSON.parseObject(model.getResult(), DesignerInfoResEntity.class);
				activity.saveDesignerInfo(activity.designerInfo);
			}
		}
		return errorOccurred;
	}
	
	@Override
	public void onFailure(HttpError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		activity.stopListLoading();
		LogUtil.d("json", "onFailure  getRequestUrl ="+getRequestUrl());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtil.d("json", "getDesigerInfo responseInfo.result ="+responseInfo.result);
		LogUtil.d("json", "onSuccess  getRequestUrl ="+getRequestUrl());
		parseDesignerInfo(responseInfo);
		// Runs after parsing whatever the outcome, so the work detail is requested even when the
		// info status was an error.
		activity.requestWorkDetail();
	}
}
