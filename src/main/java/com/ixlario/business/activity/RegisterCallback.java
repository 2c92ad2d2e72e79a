/*
 * Handles the sign-up request. onStart shows a progress dialog, and onFailure closes it with a
 * network error toast. onSuccess reads status.status_code from the JSON reply. A zero code saves
 * user_id, uss and a signed-in flag to shared preferences, saves the user info with the phone
 * number and opens the profile step. Any other code toasts status_reason and closes the dialog.
 */
package com.ixlario.business.activity;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback
  extends Callback<String>
{
  final RegistActivity activity;
  final String phone;

  RegisterCallback(RegistActivity activity, String phone)
  {
    this.activity = activity;
    this.phone = phone;
  }
  
  @Override
  public void onFailure(HttpError error, String msg)
  {
    DialogUtil.dismissProgressDialog();
    this.activity.showToast(this.activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
  }
  
  @Override
  public void onStart()
  {
    DialogUtil.showProgressDialog(this.activity, "正在注册请稍后");
  }
  
  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    String result = responseInfo.result;
    try
    {
      JSONObject json = new JSONObject(result);
      // A missing status object throws JSONException, handled by the catch below.
      int statusCode = json.getJSONObject("status").optInt("status_code");
      String reason = json.getJSONObject("status").optString("status_reason");
      if (statusCode == 0)
      {
        String userId = json.optJSONObject("result").optString("user_id");
        String uss = json.optJSONObject("result").optString("uss");
        this.activity.setSharedPre("user_id", userId);
        this.activity.setSharedPre("uss", uss);
        this.activity.setSharedPre("issign", Boolean.valueOf(true));
        this.activity.saveUserInfo(userId, uss, this.phone);
        // The success path leaves the progress dialog open; only the error paths in this method
        // dismiss it.
        this.activity.goToPerfectData();
        return;
      }
      Toast.makeText(this.activity.getApplicationContext(), reason, Toast.LENGTH_SHORT).show();
      DialogUtil.dismissProgressDialog();
      return;
    }
    catch (JSONException e)
    {
      // Malformed JSON or a missing status object ends here: the dialog closes, but no message is
      // shown to the user.
      e.printStackTrace();
      DialogUtil.dismissProgressDialog();
    }
  }
}
