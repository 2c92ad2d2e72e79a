/*
 * Handles the server reply to the verification code request made from SearchPasswordActivity. A
 * network failure is ignored. A reply is parsed as JSON, and only a non-zero status code gives a
 * visible result, a long toast. Status 0 does nothing beyond logging the raw reply.
 */
package com.ixlario.business.activity;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class CheckCodeCallback extends Callback<String> {
    final SearchPasswordActivity activity;

    CheckCodeCallback(SearchPasswordActivity activity) {
        super();
        this.activity = activity;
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
            final int status = obj.getJSONObject("status").optInt("status_code");
            final String reason = obj.getJSONObject("status").optString("status_reason");
            if (status != 0) {
                // Status 40004 shows a fixed local message instead of the server's text. Any other
                // non-zero code shows status_reason, which optString turns into an empty string
                // when the key is missing.
                if (status == 40004) {
                    Toast.makeText(activity.getApplicationContext(), "用户不存在", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), reason, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the raw reply is logged even when parsing failed.
        Log.i("TAG", "获取验证码" + json);
    }
}
