/*
 * Handles the order-details response for CompleteFragment. On status_code 0 it stores
 * result.info.contract_url into the fragment; otherwise it toasts status_reason. In every case the
 * fragment's refresh indicators are stopped.
 */
package com.ixlario.business.fragment;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class CompleteInfoCallback extends Callback<String> {
	final CompleteFragment fragment;
	CompleteInfoCallback(CompleteFragment completeFragment) {
		fragment = completeFragment;
	}
	@Override
	public void onFailure(HttpError error, String msg) {
		fragment.finishRefresh();
	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		try {
			JSONObject js = new JSONObject(result);
			// optInt returns 0 when status_code is absent, which takes the success branch.
			int code = js.optJSONObject("status").optInt("status_code");
			String msg = js.optJSONObject("status").optString("status_reason");
			if (code == 0) {
				JSONObject info = js.optJSONObject("result")
						.optJSONObject("info");
				fragment.contractUrl = info.optString("contract_url");
			} else {
				Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed after the catch, so a body that is not valid JSON still ends the refresh.
		fragment.finishRefresh();
	}

}
