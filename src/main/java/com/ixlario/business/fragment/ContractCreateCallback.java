/*
 * Tracks the create-contract request sent by DesignFragment. A progress dialog is shown in onStart
 * and dismissed on both failure and success. On status_code 0 it toasts and calls requestInfo
 * again, so the fresh order status redraws the sign header; otherwise it toasts the server's
 * status_reason.
 */
package com.ixlario.business.fragment;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ContractCreateCallback extends Callback<String> {
	final DesignFragment fragment;

	ContractCreateCallback(DesignFragment designFragment) {
		fragment = designFragment;
	}

	@Override
	public void onFailure(HttpError error, String msg) {
		Log.i("TAG", "错误");
		DialogUtil.dismissProgressDialog();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Shown before the request goes out, so the user cannot press the contract button again
		// while waiting.
		DialogUtil.showProgressDialog(fragment.getActivity(), fragment.getString(R.string.loading));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Log.i("TAG", "创建合约" + result);
		try {
			JSONObject js = new JSONObject(result);
			int code = js.optJSONObject("status").optInt("status_code");
			String msg = js.optJSONObject("status").optString("status_reason");
			if (code == 0) {
				Toast.makeText(fragment.activity, "生成合约", Toast.LENGTH_SHORT)
						.show();
				// 重新进行网络请求
				fragment.requestInfo();
			} else {
				Toast.makeText(fragment.getActivity(), "" + msg,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed after the catch, so the dialog closes even when the body is not valid JSON.
		DialogUtil.dismissProgressDialog();
	}

}
