package com.ixlario.business.activity.User;

import android.util.Log;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the liked-image grid from the response, or shows the empty layout instead.
 */
class LoveResponseHandler extends Callback<String> {
  final UserLoveFragment fragment;

  LoveResponseHandler(UserLoveFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(HttpError paramHttpError, String paramString) {
    fragment.finishRefresh();
    // 8 is View.GONE and 0 is View.VISIBLE, swapping the grid for the empty layout.
    fragment.listView.setVisibility(8);
    fragment.layout.setVisibility(0);
  }

  @Override
  public void onSuccess(ResponseInfo<String> paramResponseInfo) {
    String str = paramResponseInfo.result;
    Log.i("TAG", "用户喜欢" + str);
    try {
      JSONObject localJSONObject1 = new JSONObject(str);
      // A missing status object throws JSONException, handled by the catch below.
      int i = localJSONObject1.getJSONObject("status").optInt("status_code");
      localJSONObject1.getJSONObject("status").optString("status_reason");
      if (i == 0) {
        JSONObject localJSONObject2 = localJSONObject1.optJSONObject("result");
        if (localJSONObject2 != null) {
          JSONArray localJSONArray = localJSONObject2.optJSONArray("list");
          if (localJSONArray != null) {
            // Each entry contributes only its img_url, and a missing key gives an empty string.
            for (int j = 0; j < localJSONArray.length(); ++j) {
              String str1 = localJSONArray.optJSONObject(j).optString("img_url");
              fragment.items.add(str1);
            }
            fragment.itemCount = localJSONArray.length();
          }
          else {
            fragment.listView.setVisibility(8);
            fragment.layout.setVisibility(0);
          }
        }
        else {
          fragment.listView.setVisibility(8);
          fragment.layout.setVisibility(0);
        }
      }
      else {
        fragment.listView.setVisibility(8);
        fragment.layout.setVisibility(0);
      }
      // Runs on every successful parse, so the spinners always stop even when the empty layout is
      // shown.
      fragment.adapter.notifyDataSetChanged();
      fragment.finishRefresh();
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      fragment.finishRefresh();
      fragment.listView.setVisibility(8);
      fragment.layout.setVisibility(0);
    }
  }
}
