/*
 * Reacts to an HTTP request started from a DesignFragment. A loading dialog is shown when the
 * request starts and is closed on failure or after the response is handled. The response's
 * status.status_code decides the outcome: 0 shows a success toast and then calls requestInfo so
 * the fragment reloads, and other codes show status_reason.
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

class InviteContractCallback extends Callback<String> {
    final DesignFragment fragment;

    InviteContractCallback(DesignFragment designFragment) {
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
        Log.i("TAG", "邀请业主签约" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing status_code reads as 0 through optInt and so counts as success, and a
            // missing status_reason becomes an empty string.
            int statusCode = jsonObject.optJSONObject("status").optInt("status_code");
            String message = jsonObject.optJSONObject("status").optString("status_reason");
            if (statusCode == 0) {
                Toast.makeText(this.fragment.activity, "邀请成功", Toast.LENGTH_SHORT).show();
                this.fragment.requestInfo();
            } else {
                Toast.makeText(this.fragment.getActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is outside the try, so the dialog closes even when the body is not valid JSON.
        DialogUtil.dismissProgressDialog();
    }
}
