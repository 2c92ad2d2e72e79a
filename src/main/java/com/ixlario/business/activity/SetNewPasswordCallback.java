package com.ixlario.business.activity;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits the new password; on success it logs in again with the same telephone and password.
 */
class SetNewPasswordCallback extends Callback<String> {
    final SetPasswordActivity activity;
    final String password;

    SetNewPasswordCallback(SetPasswordActivity activity, String password) {
        super();
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        // The progress dialog shown in onStart is dismissed here on failure, and on a refused or
        // unreadable reply; on status 0 it stays up for the login that follows.
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        final String json = info.result;
        try {
            JSONObject status = new JSONObject(json).getJSONObject("status");
            if (status.optInt("status_code") == 0) {
                activity.requestLogin(activity.phone, password);
            } else {
                // A non-zero status code shows its reason and closes the dialog.
                activity.showToast(status.optString("status_reason"), Toast.LENGTH_SHORT);
                DialogUtil.dismissProgressDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.dismissProgressDialog();
        }
        Log.i("TAG", "设置新密码" + json);
    }
}
