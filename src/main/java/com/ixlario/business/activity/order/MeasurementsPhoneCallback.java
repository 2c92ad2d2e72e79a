/*
 * Fetches the contact phone for MeasurementsActivity. When status_code is 0, result.telephone is
 * stored in the activity's phone field, which MeasurementsDialPhoneClickListener dials. Network
 * failures run no code, a JSONException is only printed, and the raw response is logged whether or
 * not parsing succeeded.
 */
package com.ixlario.business.activity.order;

import android.util.Log;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class MeasurementsPhoneCallback extends Callback<String> {
    private final MeasurementsActivity activity;
    MeasurementsPhoneCallback(MeasurementsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // JSON格式
        String result = responseInfo.result;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject resultObject = null;
            JSONObject statuObject = jsonObject.optJSONObject("status");
            int status_code = statuObject.optInt("status_code");
            String status_reason = statuObject.optString("status_reason");
            if (status_code == 0) {
                resultObject = jsonObject.optJSONObject("result");
                // optString returns an empty string when telephone is absent, so phone becomes
                // empty rather than keeping its old value.
                activity.phone = resultObject.optString("telephone");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "" + result);

    }
}
