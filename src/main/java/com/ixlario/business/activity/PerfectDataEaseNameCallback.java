/*
 * Handles the reply to the chat account request. On failure it closes the progress dialog, toasts
 * a network error and logs the request URL. On success it logs the reply and URL and leaves the
 * parsing to handleHuanxinInfo.
 */
package com.ixlario.business.activity;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class PerfectDataEaseNameCallback
  extends Callback<String>
{
  final PerfectdataActivity activity;

  PerfectDataEaseNameCallback(PerfectdataActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(HttpError error, String msg)
  {
    DialogUtil.dismissProgressDialog();
    this.activity.showToast(this.activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
    LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
  }
  
  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    LogUtil.d("json", "getWork responseInfo.result =" + responseInfo.result);
    LogUtil.d("json", "getWork  getRequestUrl =" + getRequestUrl());
    // This class has no onStart, and this path never touches the dialog; only onFailure closes it
    // here.
    this.activity.handleHuanxinInfo(responseInfo);
  }
}
