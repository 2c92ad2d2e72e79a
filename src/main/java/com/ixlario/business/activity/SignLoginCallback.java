/*
 * Handles the sign-in login reply for SignActivity. onStart shows the loading dialog before the
 * request runs. Any non-empty status_reason closes the dialog and is shown as a toast. On status
 * 0, issign is stored as true, the user_id and uss values are saved and the public info request
 * starts. A network failure also shows the network toast, and both failure and unparseable JSON
 * close the dialog.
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

class SignLoginCallback extends Callback<String> {
    final SignActivity activity;

    SignLoginCallback(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        final String json = info.result;
        try {
            JSONObject obj = new JSONObject(json);
            // A missing status object throws JSONException, handled by the catch below.
            int code = obj.getJSONObject("status").optInt("status_code");
            String reason = obj.getJSONObject("status").optString("status_reason");
            // This check is separate from the code check. A success reply that carries a reason
            // shows it and still continues, while a non-zero code with an empty reason shows
            // nothing here.
            if (reason.length() != 0) {
                DialogUtil.dismissProgressDialog();
                Toast.makeText(activity.getApplicationContext(), reason, Toast.LENGTH_SHORT).show();
            }
            if (code == 0) {
                String user_id = obj.optJSONObject("result").optString("user_id");
                String uss = obj.optJSONObject("result").optString("uss");
                // The flag is written before the credentials are saved and before the next request
                // starts.
                activity.setSharedPre("issign", Boolean.valueOf(true));
                activity.saveUserCredentials(user_id, uss);
                activity.requestPubInfo();
            }
            Log.i("TAG", "登录信息");
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.dismissProgressDialog();
        }
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();
    }
}
