/*
 * Reads ServiceActivity's service items from the response and marks each one on screen. The JSON
 * is walked from result through item to home_type, and for each home_type entry its id is toggled
 * and its price text set. A non-zero status code, a network failure or text that is not a JSON
 * object leaves the screen untouched.
 */
package com.ixlario.business.activity.my;

import android.util.Log;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServiceItemsCallback extends Callback<String> {
    final ServiceActivity activity;

    ServiceItemsCallback(final ServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Log.i("TAG", "\ufffd\ufffd\ufffd\u02a6\ufffd\ufffd\ufffd\ufffd"+result);
        try{
            JSONObject objMain = new JSONObject(result);
            JSONObject objStatus = objMain.optJSONObject("status");
            // optInt returns 0 when status_code is missing, so a status object without a code
            // counts as success.
            int status_code = objStatus.optInt("status_code");
            if(status_code!=0){
                return;
            }
            JSONArray objArrResult = objMain.optJSONArray("result");
            // The nesting is result[i].item[k].home_type[j]. For example, two results holding
            // three items of two home types each make twelve toggleService and setServiceText
            // pairs.
            for(int i=0;i<objArrResult.length();i++){
                JSONObject objResult = objArrResult.optJSONObject(i);
                JSONArray objArrItem = objResult.optJSONArray("item");
                for(int k=0;k<objArrItem.length();k++){
                    JSONObject objItem = objArrItem.optJSONObject(k);
                    JSONArray objArrHomeType = objItem.optJSONArray("home_type");
                    for(int j=0;j<objArrHomeType.length();j++){
                        JSONObject objHomeType = objArrHomeType.optJSONObject(j);
                        // A missing price becomes an empty string and a missing id becomes 0.
                        String price = objHomeType.optString("price");
                        int id = objHomeType.optInt("id");
                        activity.toggleService(id);
                        activity.setServiceText(id,price);

                    }

                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(HttpError error, String msg) {

    }
}
