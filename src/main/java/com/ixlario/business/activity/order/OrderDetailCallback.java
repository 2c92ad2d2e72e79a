/*
 * Parses an order-detail response for MeasureActivity. It checks status_code and, when it is 0,
 * reads the detail_list array under result.info. Network failures run no code and JSON errors are
 * only printed.
 */
package com.ixlario.business.activity.order;

import android.util.Log;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailCallback extends Callback<String> {
    private final MeasureActivity activity;

    OrderDetailCallback(MeasureActivity activity) {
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
            // Any non-zero status_code skips the result block without telling the user.
            if (status_code == 0) {
                JSONObject resultObject = jsonObject.optJSONObject("result");
                JSONObject infoObject = resultObject.optJSONObject("info");
                JSONArray detail_list = infoObject.optJSONArray("detail_list");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The log call sits outside the try, so it runs after a successful parse and after a
        // caught JSONException alike.
        Log.i("TAG", "订单详情" + result);
    }
}
