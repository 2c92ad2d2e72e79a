/*
 * Handles the reply to a verification code request. A zero status_code starts the countdown and
 * toasts that the code was sent; any other code toasts status_reason, and a network failure toasts
 * a generic error. No path here opens or closes a progress dialog.
 */
package com.ixlario.business.activity;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeCallback
  extends Callback<String>
{
  final RegistActivity activity;

  VerifyCodeCallback(RegistActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(HttpError error, String msg)
  {
    this.activity.showToast(this.activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
  }
  
  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    String result = responseInfo.result;
    Log.i("TAG", "验证码" + result);
    try
    {
      JSONObject json = new JSONObject(result);
      int statusCode = json.getJSONObject("status").optInt("status_code");
      String reason = json.getJSONObject("status").optString("status_reason");
      if (statusCode == 0)
      {
        this.activity.startCountdown();
        Toast.makeText(this.activity.getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(this.activity.getApplicationContext(), reason, Toast.LENGTH_SHORT).show();
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    Log.i("TAG", result);
  }
}
