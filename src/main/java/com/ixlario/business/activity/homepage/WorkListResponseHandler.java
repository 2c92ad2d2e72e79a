/*
 * Handles a page of a designer's works for DetailsActivity. On success the result is parsed with
 * fastjson into WorkListResEntity, which either adds to or replaces the adapter's rows depending
 * on appendMode. Its size becomes lastPageCount for onLoadMore. An error status shows the server
 * reason and zeroes lastPageCount, and a network failure shows the network-error toast. Each path
 * resets the list state.
 */
package com.ixlario.business.activity.homepage;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.WorkListResEntity;
import com.ixlario.business.util.LogUtil;

import java.util.ArrayList;

class WorkListResponseHandler extends Callback<String>{

	final DetailsActivity activity;
	
	/**
	 * True for load-more pages, false for the first page loaded after designer info.
	 */
	final boolean appendMode;
	
	WorkListResponseHandler(DetailsActivity activity, boolean appendMode){
		this.activity =activity;
		this.appendMode = appendMode;
	}
	
	@Override
	public void onFailure(HttpError error, String msg) {
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		activity.resetListState();
		LogUtil.d("json", "onFailure  msg ="+msg);
		LogUtil.d("json", "onFailure  getRequestUrl ="+getRequestUrl());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtil.d("json", "responseInfo.result ="+responseInfo.result);
		LogUtil.d("json", "onSuccess  getRequestUrl ="+getRequestUrl());
		Log.i("TAG","作品详情"+responseInfo.result);
		BaseEntity model = new BaseEntity(responseInfo.result);
		// A zero status with a null result skips both branches and only resets list state, so
		// lastPageCount keeps its old value.
		if(null != model.getResult() || 0 != model.getStatus_code()){
			if(0 != model.getStatus_code()){
				activity.showToast(model.getStatus_reason()+"作品列表", Toast.LENGTH_SHORT);
				activity.resetListState();
				activity.lastPageCount = 0;
				return;
			}else{
				// Each ":{} becomes ":[] so an empty object sent for a list field parses as an
				// empty list.
				WorkListResEntity entity = JSON.parseObject(model.getResult().replace("\":{}", "\":[]"), WorkListResEntity.class);
				if(appendMode){
					activity.adapter.addData(new ArrayList<>(entity.list)); // addData empties the list it gets
				}else{
					activity.adapter.setData(entity.list);
				}
				// Read after the adapter call. The copy above keeps this from reading 0, so a full
				// page of 10 allows another load.
				activity.lastPageCount = entity.list.size();
			}
		}
		activity.resetListState();
	}
}
