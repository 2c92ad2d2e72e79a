/*
 * Applies the order-details response to DesignFragment. On status_code 0 it stores status,
 * contract_url and total_price on the fragment and switches both the fragment and its activity to
 * the matching type, mapping status 1 to type 8. Otherwise it closes any progress dialog and
 * toasts status_reason. A network failure stops the refresh and shows a network-error toast.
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

class DesignInfoCallback extends Callback<String> {
	final DesignFragment fragment;

	DesignInfoCallback(DesignFragment designFragment) {
		fragment = designFragment;
	}
	@Override
	public void onFailure(HttpError error, String msg) {
		fragment.finishRefresh();
		Toast.makeText(fragment.activity, fragment.activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		try {
			JSONObject js = new JSONObject(result);
			int code = js.optJSONObject("status").optInt("status_code");
			String msg = js.optJSONObject("status").optString("status_reason");
			if (code == 0) {
				JSONObject info = js.optJSONObject("result")
						.optJSONObject("info");
				int totalPrice = info.optInt("total_price");
				// status must be stored before setType is called, because onClick later branches
				// on the same field.
				fragment.status = info.optInt("status");
				fragment.contractUrl = info.optString("contract_url");
				fragment.price = totalPrice;
				// setType has no case for 1, so status 1 is passed on as 8, which shows the first
				// contract form step.
				if (fragment.status == 1) {
					fragment.setType(8);
					fragment.activity.setType(8);
				} else {
					fragment.setType(fragment.status);
					fragment.activity.setType(fragment.status);
				}
			} else {
				DialogUtil.dismissProgressDialog();
				Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
			}
			fragment.finishRefresh();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("TAG", "订单详情" + result);
	}

}
