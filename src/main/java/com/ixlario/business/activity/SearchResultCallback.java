/*
 * Turns a search reply into list updates. onSuccess wraps the raw text in BaseEntity and, for a
 * zero status code, parses its result into WorkListResEntity. Every path that returns normally,
 * including onFailure, calls finishLoading and closes the progress dialog, so the loading state
 * ends whatever the reply.
 */
package com.ixlario.business.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.WorkListResEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

/**
 * Loads search results into the adapter, appending pages after the first, and records how many
 * arrived.
 */
class SearchResultCallback
  extends Callback<String>
{
  final SearchActivity activity;
  /**
   * When true, the parsed items go after the ones already shown; when false, they replace them.
   */
  final boolean append;

  SearchResultCallback(SearchActivity activity, boolean append)
  {
    this.activity = activity;
    this.append = append;
  }
  
  @Override
  public void onFailure(HttpError error, String msg)
  {
    this.activity.showToast(this.activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
    this.activity.finishLoading();
    DialogUtil.dismissProgressDialog();
    LogUtil.d("json", "onFailure  msg =" + msg);
    LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
  }
  
  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    LogUtil.d("json", "responseInfo.result =" + responseInfo.result);
    LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    BaseEntity entity = new BaseEntity(responseInfo.result);
    // A reply with no result skips the adapter and leaves itemCount unchanged, but still ends
    // loading below.
    if (entity.getResult() != null)
    {
      if (entity.getStatus_code() != 0)
      {
        // On an error status the toast shows status_reason, itemCount resets to 0 and the progress
        // dialog closes.
        this.activity.showToast(entity.getStatus_reason(), Toast.LENGTH_SHORT);
        this.activity.finishLoading();
        this.activity.itemCount = 0;
        DialogUtil.dismissProgressDialog();
        return;
      }
      WorkListResEntity workList = JSON.parseObject(entity.getResult(), WorkListResEntity.class);
      if (this.append) {
        this.activity.adapter.addData(workList.list);
      } else {
        this.activity.adapter.setData(workList.list);
      }
      // Holds the size of this page only, not the adapter's total: appending a 10-item page to 20
      // shown items sets it to 10.
      this.activity.itemCount = workList.list.size();
    }
    this.activity.finishLoading();
    DialogUtil.dismissProgressDialog();
  }
}
