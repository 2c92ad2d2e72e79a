/*
 * Fetches the customer phone for MeasureActivity. When status_code is 0, result.telephone is
 * stored in the activity's phone field. Network failures run no code, a JSONException is only
 * printed, and the raw response is logged either way.
 */
package com.ixlario.business.activity.order;

import android.util.Log;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneNumberCallback extends Callback<String> {

    private final MeasureActivity activity;

    PhoneNumberCallback(MeasureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject statuObject = jsonObject.optJSONObject("status");
            int status_code = statuObject.optInt("status_code");
            String status_reason = statuObject.optString("status_reason");
            if (status_code == 0) {
                JSONObject resultObject = jsonObject.optJSONObject("result");
                // optString gives an empty string for an absent telephone key, so phone is then
                // set to empty rather than left as it was.
                activity.phone = resultObject.optString("telephone");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "获取手机号" + result);
    }
}
