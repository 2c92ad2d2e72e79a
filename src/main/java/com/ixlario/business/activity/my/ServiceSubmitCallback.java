/*
 * Handles the reply to submitting ServiceActivity's chosen services. On status 0 it returns the
 * selected labels, minus their last character, as the "input" extra with RESULT_OK and finishes
 * the activity. A non-zero status only logs its reason and keeps the screen open.
 */
package com.ixlario.business.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceSubmitCallback extends Callback<String> {
    final ServiceActivity activity;

    ServiceSubmitCallback(ServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Log.i("TAG", "\ufffd\u03f4\ufffd\ufffd\u06f8\ufffd"+result);
        try{
            JSONObject objMain = new JSONObject(result);
            JSONObject objStatus = objMain.optJSONObject("status");
            int status_code = objStatus.optInt("status_code");
            String status_reason = objStatus.optString("status_reason");
            // On an error status nothing is shown to the user; the reason goes only to the log.
            if(status_code!=0){
                Log.i("TAG", status_reason);
                return;
            }else{
                Intent in = new Intent();

                // drop the trailing separator
                String selectedLabels = activity.selectedLabels.toString();
                if (selectedLabels!=null && selectedLabels.length()!=0) {
                    // Example: with labels of length 6, substring(0, 5) keeps the first five
                    // characters. The length check keeps an empty selection from calling
                    // substring(0, -1).
                    selectedLabels = selectedLabels.substring(0, selectedLabels.length() - 1);
                }
                in.putExtra("input", selectedLabels + "");
                activity.setResult(Activity.RESULT_OK, in);
                activity.finish();
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpError error, String msg) {
    }


}
