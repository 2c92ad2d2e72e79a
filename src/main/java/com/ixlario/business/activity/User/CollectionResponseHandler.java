package com.ixlario.business.activity.User;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the collection list response into WorkItems and manages the progress dialog and the empty
 * header.
 */
class CollectionResponseHandler extends Callback<String> {
  final UserCollectionFragment fragment;

  CollectionResponseHandler(UserCollectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(HttpError paramHttpError, String paramString) {
    Log.i("TAG", "错误");
    // Removing first keeps the header from being added twice on repeated failures.
    fragment.listView.removeHeaderView(fragment.headerView);
    fragment.listView.addHeaderView(fragment.headerView);
    fragment.finishRefresh();
    DialogUtil.dismissProgressDialog();
  }

  @Override
  public void onStart() {
    super.onStart();
    DialogUtil.showProgressDialog(fragment.getActivity(),
                                  fragment.getString(R.string.loading));
  }

  @Override
  public void onSuccess(ResponseInfo<String> paramResponseInfo) {
    String str = paramResponseInfo.result;
    Log.i("TAG", "用户收藏" + str);
    try {
      JSONObject localJSONObject1 = new JSONObject(str);
      // A missing status object throws JSONException, handled below.
      int i = localJSONObject1.getJSONObject("status").optInt("status_code");
      String s = localJSONObject1.getJSONObject("status").optString("status_reason");
      if (i == 0) {
        // A missing result object throws JSONException, handled below.
        JSONArray localJSONArray = localJSONObject1.getJSONObject("result").optJSONArray("list");
        if (localJSONArray != null) {
          // Data arrived, so the empty-state header is dropped before rows are appended.
          fragment.listView.removeHeaderView(fragment.headerView);
          // Items are appended without clearing, so a repeated request duplicates rows unless
          // onRefresh cleared them.
          for (int j = 0; j < localJSONArray.length(); ++j) {
            JSONObject localJSONObject2 = localJSONArray.optJSONObject(j);
            WorkItem localWorkItem = new WorkItem();
            String str1 = localJSONObject2.optString("work_name");
            int k = localJSONObject2.optInt("size");
            // The "commnunity" spelling must match the server key.
            String str2 = localJSONObject2.optString("commnunity");
            int l = localJSONObject2.optInt("style_id");
            String str3 = localJSONObject2.optString("style");
            int i1 = localJSONObject2.optInt("bedroon");
            String str4 = localJSONObject2.optString("bedroom_name");
            String str5 = localJSONObject2.optString("cover_img");
            String str6 = localJSONObject2.optString("designer_photo");
            String str7 = localJSONObject2.optString("work_id");
            String str8 = localJSONObject2.optString("user_id");
            localWorkItem.setBedroom_name(str4);
            localWorkItem.setBedroon(i1);
            localWorkItem.setCommnunity(str2);
            localWorkItem.setCover_img(str5);
            localWorkItem.setDesigner_photo(str6);
            localWorkItem.setSize(k);
            localWorkItem.setStyle(str3);
            localWorkItem.setStyle_id(l);
            localWorkItem.setUser_id(str8);
            localWorkItem.setWork_id(str7);
            localWorkItem.setWork_name(str1);
            fragment.items.add(localWorkItem);
          }
          fragment.itemCount = localJSONArray.length();
          fragment.adapter.notifyDataSetChanged();
          fragment.finishRefresh();
        }
        else {
          fragment.finishRefresh();
          fragment.listView.removeHeaderView(fragment.headerView);
          fragment.listView.addHeaderView(fragment.headerView);
        }
      }
      else {
        // A non-zero status shows the server reason and stops the spinners.
        Toast.makeText(fragment.getActivity(), s, 1).show();
        fragment.finishRefresh();
      }
      DialogUtil.dismissProgressDialog();
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      fragment.listView.removeHeaderView(fragment.headerView);
      fragment.listView.addHeaderView(fragment.headerView);
      fragment.finishRefresh();
      DialogUtil.dismissProgressDialog();
    }
  }
}
