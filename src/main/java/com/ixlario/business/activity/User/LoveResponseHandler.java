/*
 * HTTP callback for the liked-images request. A reply with status 0 appends each list entry's
 * img_url string to the fragment's items list. A failure, a non-zero status, a missing result or
 * list, or unparsable JSON instead hides the grid and shows the fragment's fallback layout.
 * finishRefresh runs on every path, so the pull spinners always stop.
 */
package com.ixlario.business.activity.User;

import android.util.Log;
import android.view.View;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoveResponseHandler extends Callback<String> {
  final UserLoveFragment fragment;

  LoveResponseHandler(UserLoveFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(HttpError error, String msg) {
    fragment.finishRefresh();
    // The grid is swapped for the fallback layout.
    fragment.listView.setVisibility(View.GONE);
    fragment.layout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    String response = responseInfo.result;
    Log.i("TAG", "用户喜欢" + response);
    try {
      JSONObject json = new JSONObject(response);
      // A missing status object throws JSONException, handled by the catch below.
      int statusCode = json.getJSONObject("status").optInt("status_code");
      json.getJSONObject("status").optString("status_reason");
      if (statusCode == 0) {
        JSONObject result = json.optJSONObject("result");
        if (result != null) {
          JSONArray list = result.optJSONArray("list");
          if (list != null) {
            for (int j = 0; j < list.length(); ++j) {
              String imgUrl = list.optJSONObject(j).optString("img_url");
              fragment.items.add(imgUrl);
            }
            // This is the size of the current page only; LoveLoadListener checks it against 20 to
            // decide whether another page exists.
            fragment.itemCount = list.length();
          }
          else {
            fragment.listView.setVisibility(View.GONE);
            fragment.layout.setVisibility(View.VISIBLE);
          }
        }
        else {
          fragment.listView.setVisibility(View.GONE);
          fragment.layout.setVisibility(View.VISIBLE);
        }
      }
      else {
        fragment.listView.setVisibility(View.GONE);
        fragment.layout.setVisibility(View.VISIBLE);
      }
      // Runs after every branch that does not throw, even when nothing was added.
      fragment.adapter.notifyDataSetChanged();
      fragment.finishRefresh();
    }
    catch (JSONException e) {
      e.printStackTrace();
      fragment.finishRefresh();
      fragment.listView.setVisibility(View.GONE);
      fragment.layout.setVisibility(View.VISIBLE);
    }
  }
}
