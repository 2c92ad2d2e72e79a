package com.ixlario.business.activity;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the profile form and, on status_code 0, stores the name, area and work time with the
 * chosen styles before asking for the chat account (getEaseName) and logging in.
 */
class PerfectDataCallback
  extends Callback<String>
{
  final PerfectdataActivity activity;
  final String nickName;
  final String area;
  final String workTime;

  PerfectDataCallback(PerfectdataActivity activity, String nickName, String area, String workTime)
  {
    this.activity = activity;
    this.nickName = nickName;
    this.area = area;
    this.workTime = workTime;
  }
  
  @Override
  public void onFailure(HttpError error, String msg)
  {
    this.activity.showToast(this.activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
    DialogUtil.dismissProgressDialog();
  }
  
  @Override
  public void onStart()
  {
    DialogUtil.showProgressDialog(this.activity, this.activity.getString(R.string.loading));
  }
  
  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    String result = responseInfo.result;
    Log.i("TAG", "完善资料====" + result);
    try
    {
      // optInt returns 0 when status_code is absent, so a missing code counts as success.
      JSONObject status = new JSONObject(result).getJSONObject("status");
      int statusCode = status.optInt("status_code");
      if (statusCode == 0)
      {
        this.activity.saveUserInfo(this.activity.userId, this.activity.uss, this.nickName, this.area, this.workTime, this.activity.typeText.getText().toString());
        this.activity.requestEaseName(this.activity.userId, this.activity.uss);
      }
      else
      {
        // Any nonzero status shows its reason and closes the progress dialog shown in onStart.
        this.activity.showToast(status.optString("status_reason"), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();
      }
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      DialogUtil.dismissProgressDialog();
    }
  }
}
