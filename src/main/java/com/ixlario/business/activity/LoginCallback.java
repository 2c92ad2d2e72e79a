/*
 * Handles the login reply in SetPasswordActivity. Any non-empty status_reason closes the progress
 * dialog and is shown as a toast, whatever the status code. On status 0, the user_id and uss
 * values from result are saved and the public info request starts, which keeps the flow going. A
 * network failure or unparseable JSON closes the dialog.
 */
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

class LoginCallback extends Callback<String> {
    final SetPasswordActivity activity;

    LoginCallback(SetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        final String json = info.result;
        Log.i("TAG", "登录信息");
        try {
            JSONObject obj = new JSONObject(json);
            // A missing status object throws JSONException, handled by the catch below.
            int code = obj.getJSONObject("status").optInt("status_code");
            String reason = obj.getJSONObject("status").optString("status_reason");
            // This check is separate from the code check. A success reply that carries a reason
            // both shows it and goes on, while a non-zero code with an empty reason does nothing
            // here.
            if (reason.length() != 0) {
                DialogUtil.dismissProgressDialog();
                Toast.makeText(activity.getApplicationContext(), reason, Toast.LENGTH_SHORT).show();
            }
            if (code == 0) {
                String user_id = obj.optJSONObject("result").optString("user_id");
                String uss = obj.optJSONObject("result").optString("uss");
                activity.saveUserCredentials(user_id, uss);
                activity.requestPubInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.dismissProgressDialog();
        }
    }
}
