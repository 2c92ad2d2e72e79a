/*
 * Handles one HTTP request made for a DesignFragment. onStart shows a loading dialog, onSuccess
 * reads the JSON status block, and every exit path dismisses the dialog. A status_code of 0 makes
 * the fragment reload through requestInfo and shows a success toast. Any other code shows
 * status_reason as a toast.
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

class ApplyPaymentCallback extends Callback<String> {
    final DesignFragment fragment;

    ApplyPaymentCallback(DesignFragment designFragment) {
        this.fragment = designFragment;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        Log.i("TAG", "错误");
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogUtil.showProgressDialog(this.fragment.getActivity(), this.fragment.getString(R.string.loading));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Log.i("TAG", "支付余款" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt yields 0 when status_code is absent, so a status object without a code is
            // treated as success.
            int statusCode = jsonObject.optJSONObject("status").optInt("status_code");
            String message = jsonObject.optJSONObject("status").optString("status_reason");
            if (statusCode == 0) {
                this.fragment.requestInfo();
                Toast.makeText(this.fragment.getActivity(), "申请成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.fragment.getActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the catch too, so a malformed body still closes the dialog.
        DialogUtil.dismissProgressDialog();
    }
}
