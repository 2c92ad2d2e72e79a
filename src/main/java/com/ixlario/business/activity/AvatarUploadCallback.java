/*
 * Reports an avatar upload's progress and outcome to the profile screen. onStart shows a loading
 * dialog. onFailure toasts a network error and closes that dialog. onSuccess logs the raw reply
 * and hands it to handleHeadUploadResult.
 */
package com.ixlario.business.activity;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class AvatarUploadCallback
  extends Callback<String>
{
  final PerfectdataActivity activity;

  AvatarUploadCallback(PerfectdataActivity activity)
  {
    this.activity = activity;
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
    super.onStart();
    DialogUtil.showProgressDialog(this.activity, this.activity.getString(R.string.loading));
  }
  
  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    LogUtil.d("TAG", "上传头像 " + responseInfo.result);
    // Unlike onFailure, this path does not itself dismiss the dialog opened in onStart.
    this.activity.handleHeadUploadResult(responseInfo);
  }
}
