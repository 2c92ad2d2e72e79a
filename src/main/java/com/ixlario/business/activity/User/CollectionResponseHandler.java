/*
 * HTTP callback for the collection list request. It shows a progress dialog on start, and on
 * success parses the JSON reply into WorkItem objects appended to the fragment's shared items
 * list, then notifies the adapter. The success, failure and parse-error paths all end by calling
 * finishRefresh and dismissing the progress dialog. When the request fails, the reply is malformed
 * or no list arrives, the fragment's header view is attached to the list; when a list arrives it
 * is removed.
 */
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

class CollectionResponseHandler extends Callback<String> {
  final UserCollectionFragment fragment;

  CollectionResponseHandler(UserCollectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(HttpError error, String msg) {
    Log.i("TAG", "错误");
    // Remove before add so the header ends up attached once, even after repeated failures.
    fragment.listView.removeHeaderView(fragment.headerView);
    fragment.listView.addHeaderView(fragment.headerView);
    fragment.finishRefresh();
    DialogUtil.dismissProgressDialog();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs before every request, including refresh and load-more; each outcome path below
    // dismisses it.
    DialogUtil.showProgressDialog(fragment.getActivity(),
                                  fragment.getString(R.string.loading));
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    String result = responseInfo.result;
    Log.i("TAG", "用户收藏" + result);
    try {
      JSONObject json = new JSONObject(result);
      // A missing status object throws JSONException, handled below.
      int statusCode = json.getJSONObject("status").optInt("status_code");
      String reason = json.getJSONObject("status").optString("status_reason");
      // Only 0 counts as success; any other code is shown to the user with the server's reason.
      if (statusCode == 0) {
        // A missing result object throws JSONException, handled below.
        JSONArray list = json.getJSONObject("result").optJSONArray("list");
        // A missing or non-array list takes the else branch, which shows the header view instead
        // of adding items.
        if (list != null) {
          fragment.listView.removeHeaderView(fragment.headerView);
          // Missing fields fall back to the opt getters' defaults, an empty string or 0.
          for (int j = 0; j < list.length(); ++j) {
            JSONObject work = list.optJSONObject(j);
            WorkItem item = new WorkItem();
            String workName = work.optString("work_name");
            int size = work.optInt("size");
            String community = work.optString("commnunity");
            int styleId = work.optInt("style_id");
            String style = work.optString("style");
            int bedroon = work.optInt("bedroon");
            String bedroomName = work.optString("bedroom_name");
            String coverImg = work.optString("cover_img");
            String designerPhoto = work.optString("designer_photo");
            String workId = work.optString("work_id");
            String userId = work.optString("user_id");
            item.setBedroom_name(bedroomName);
            item.setBedroon(bedroon);
            item.setCommnunity(community);
            item.setCover_img(coverImg);
            item.setDesigner_photo(designerPhoto);
            item.setSize(size);
            item.setStyle(style);
            item.setStyle_id(styleId);
            item.setUser_id(userId);
            item.setWork_id(workId);
            item.setWork_name(workName);
            fragment.items.add(item);
          }
          // Holds this page's size, not the running total; CollectionLoadListener compares it with
          // 10. For example, 10 rows lets load-more ask for the next page, while 7 rows stops it.
          fragment.itemCount = list.length();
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
        Toast.makeText(fragment.getActivity(), reason, Toast.LENGTH_LONG).show();
        fragment.finishRefresh();
      }
      // Reached from both status branches, so the dialog closes whether or not the server reported
      // success.
      DialogUtil.dismissProgressDialog();
    }
    catch (JSONException e) {
      e.printStackTrace();
      // A malformed reply is handled like a network failure: the header is shown, the spinners
      // stop and the dialog closes.
      fragment.listView.removeHeaderView(fragment.headerView);
      fragment.listView.addHeaderView(fragment.headerView);
      fragment.finishRefresh();
      DialogUtil.dismissProgressDialog();
    }
  }
}
