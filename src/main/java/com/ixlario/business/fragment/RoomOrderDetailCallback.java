/*
 * Loads an order's detail for a RoomFragment and fills its views. A loading dialog is shown while
 * the request runs. On status_code 0 the fields under result.info are copied into the fragment's
 * text views, and its status field is stored and passed to updateStatus; otherwise status_reason
 * is shown in a long toast. finishRefresh is called on failure and after a parsed response, so the
 * list's refresh indicator stops.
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

class RoomOrderDetailCallback extends Callback<String> {
    final RoomFragment fragment;

    RoomOrderDetailCallback(RoomFragment roomFragment) {
        this.fragment = roomFragment;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        // The request failed, so this ends the pull-to-refresh state as well as closing the
        // dialog.
        this.fragment.finishRefresh();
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
        try {
            JSONObject jsonObject = new JSONObject(result);
            Log.i("TAG", "量房订单详情" + result);
            // optInt gives 0 for a missing status_code, which takes the success branch.
            int statusCode = jsonObject.optJSONObject("status").optInt("status_code");
            String message = jsonObject.optJSONObject("status").optString("status_reason");
            if (statusCode == 0) {
                JSONObject jsonObjectInfo = jsonObject.optJSONObject("result").optJSONObject("info");
                int orderType = jsonObjectInfo.optInt("order_type");
                String community = jsonObjectInfo.optString("community");
                String mobile = jsonObjectInfo.optString("telephone");
                int homeType = jsonObjectInfo.optInt("home_type");
                String orderTime = jsonObjectInfo.optString("add_time");
                String orderId = jsonObjectInfo.optString("order_id");
                String measuringPrice = jsonObjectInfo.optString("price");
                // The status is stored on the fragment before updateStatus is given the same
                // field.
                this.fragment.status = jsonObjectInfo.optInt("status");
                // Order and home types are passed as strings, and the price becomes a
                // per-square-metre label, e.g. price "30" gives "￥30/㎡".
                String roomDesc = this.fragment.formatRoomDesc("" + orderType, "" + homeType, "￥" + measuringPrice + "/㎡");
                this.fragment.serviceText.setText("" + roomDesc);
                this.fragment.addressText.setText(community);
                this.fragment.phoneText.setText(mobile);
                this.fragment.orderIdText.setText(orderId);
                this.fragment.orderTimeText.setText(orderTime);
                this.fragment.updateStatus(this.fragment.status);
            } else {
                Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
            }
            this.fragment.finishRefresh();
            DialogUtil.dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.dismissProgressDialog();
        }
    }
}
