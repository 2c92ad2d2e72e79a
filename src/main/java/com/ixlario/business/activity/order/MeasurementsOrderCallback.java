/*
 * Loads a measurement order's details into MeasurementsActivity. A progress dialog appears when
 * the request starts and is dismissed on network failure, on a JSON parse error, or once the
 * response is handled. On a zero status code it reads result.info and fills the activity's text
 * views with the community, telephone, order id and add time. It also shows the service name for
 * order_type and passes status on to showRoomView.
 */
package com.ixlario.business.activity.order;

import android.util.Log;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MeasurementsOrderCallback extends Callback<String> {
    private final MeasurementsActivity activity;

    MeasurementsOrderCallback(MeasurementsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // JSON格式
        String result = responseInfo.result;
        // If a NullPointerException is thrown from a missing object, the progress dialog is never
        // dismissed.
        try {
            JSONObject jsonObject = new JSONObject(result);
            Log.i("TAG", "量房订单详情" + result);
            JSONObject info = null;

            // The response has a status object holding status_code and status_reason, plus a
            // result object. Only status_code decides which branch runs.
            JSONObject statuObject = jsonObject.optJSONObject("status");
            int status_code = statuObject.optInt("status_code");
            String status_reason = statuObject.optString("status_reason");
            if (status_code == 0) {
                info = jsonObject.optJSONObject("result");
                info = info.optJSONObject("info");
                // opt getters return 0 or an empty string for missing keys, so an absent
                // order_type or status becomes 0 instead of throwing.
                int order_type = info.optInt("order_type");

                String community = info.optString("community");
                String telephone = info.optString("telephone");

                int home_type = info.optInt("home_type");
                String add_time = info.optString("add_time");
                String order_id = info.optString("order_id");
                String price = info.optString("price");
                int status = info.optInt("status");

                String serviceName = activity.getServiceName(order_type);

                activity.serviceText.setText("" + serviceName);
                activity.addressText.setText(community);
                activity.roomPhoneText.setText(telephone);
                activity.roomOrderIdText.setText(order_id);
                activity.orderTimeText.setText(add_time);
                // Order types 2 and 3 show fixed paid amounts. Any other type, including 0 from a
                // missing key, leaves monText unchanged.
                if (order_type == 2) {
                    activity.monText.setText("200元  已支付");

                } else if (order_type == 3) {
                    activity.monText.setText("1000元  已支付");
                }
                // showRoomView receives the raw status integer, and the activity decides which
                // view to show from it.
                activity.showRoomView(status);

            } else {
                // Dismissing on the error path and again below is harmless, because both paths
                // reach the last dismiss call anyway.
                DialogUtil.dismissProgressDialog();
            }
            DialogUtil.dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.dismissProgressDialog();
        }
    }
}
