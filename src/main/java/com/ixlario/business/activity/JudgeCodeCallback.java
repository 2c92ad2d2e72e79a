/*
 * Handles the server's verdict on a verification code entered in SearchPasswordActivity. On status
 * 0 it stores the returned user_id in the activity's shared preferences. It then opens
 * SetPasswordActivity for a result with request code 13 and passes the telephone number along.
 * Codes 40004 and 20028 show fixed local messages, any other code shows the server's reason, and
 * network failures are ignored.
 */
package com.ixlario.business.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class JudgeCodeCallback extends Callback<String> {
    final SearchPasswordActivity activity;
    /**
     * The phone number the code was checked against. It is forwarded to SetPasswordActivity as the
     * telephone extra.
     */
    final String telephone;

    JudgeCodeCallback(SearchPasswordActivity activity, String telephone) {
        super();
        this.activity = activity;
        this.telephone = telephone;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        final String json = info.result;
        try {
            JSONObject obj = new JSONObject(json);
            // A missing status object throws JSONException, handled by the catch below.
            int status = obj.getJSONObject("status").optInt("status_code");
            String reason = obj.getJSONObject("status").optString("status_reason");
            if (status == 0) {
                String user_id = obj.optJSONObject("result").optString("user_id");
                activity.setSharedPre("user_id", user_id);
                Intent intent = new Intent(activity, SetPasswordActivity.class);
                intent.putExtra("telephone", telephone);
                activity.startActivityForResult(intent, 13);
            } else if (status == 40004) {
                Toast.makeText(activity.getApplicationContext(), "用户不存在", Toast.LENGTH_LONG).show();
            } else if (status == 20028) {
                Toast.makeText(activity.getApplicationContext(), "验证码错误", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), reason, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the raw reply is logged whether or not it parsed.
        Log.i("TAG", "判断验证码" + json);
    }
}
