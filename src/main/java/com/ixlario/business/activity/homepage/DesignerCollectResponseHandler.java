/*
 * Reports the result of a collect request from DesignerActivity. A progress dialog shows while the
 * request runs. The reply's status picks the toast: either the server's status_reason or the
 * collect-success string. A network failure shows the generic network-error toast instead. Each
 * path dismisses the dialog.
 */
package com.ixlario.business.activity.homepage;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class DesignerCollectResponseHandler extends Callback<String>{

	final DesignerActivity activity;
	
	DesignerCollectResponseHandler(DesignerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpError error, String msg) {
		DialogUtil.dismissProgressDialog();
		activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
		LogUtil.d("json", "onFailure  getRequestUrl ="+getRequestUrl());
	}

	@Override
	public void onStart() {
		DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtil.d("json", "responseInfo.result ="+responseInfo.result);
		LogUtil.d("json", "onFailure  getRequestUrl ="+getRequestUrl());
		BaseEntity model = new BaseEntity(responseInfo.result);
		// BaseEntity parses the raw reply. Any nonzero status_code counts as failure, and its
		// reason is shown as it stands.
		if(0 != model.getStatus_code()){
			activity.showToast(model.getStatus_reason(), Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
		}else{
			activity.showToast(activity.getString(R.string.work_detail_collect_succ), Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
		}
	}
	
}
