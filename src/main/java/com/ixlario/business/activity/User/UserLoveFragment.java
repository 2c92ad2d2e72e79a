/*
 * Paged grid of images a user has liked. initViews finds the grid and the fallback layout,
 * attaches an ImageListAdapter over a list of image URL strings, and requests page 1 for the host
 * activity's user id. Each request sends user_id, pageSize 20, pageNo and a love value of 0 in a
 * JSON "param" field. LoveResponseHandler fills items and switches between the grid and the
 * layout, and LoveLoadListener drives the paging.
 */
package com.ixlario.business.activity.User;

import android.widget.LinearLayout;

import com.base.http.RequestParams;
import com.base.view.pullview.AbPullGridView;
import com.ixlario.business.R;
import com.ixlario.business.adapter.ImageListAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.view.tab.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoveFragment extends BaseFragment {
  AbPullGridView listView;
  ImageListAdapter adapter;
  List<String> items;
  private UserCenterActivity activity;
  private String userId;
  int itemCount;
  int pageNo = 1;
  /**
   * Kept equal to the 20 that LoveLoadListener checks itemCount against.
   */
  private final int pageSize = 20;
  private boolean hasMore = true;
  /**
   * Shown in place of the grid when a request fails or returns no list.
   */
  LinearLayout layout;

  private void loadUserId() {
    userId = activity.getUser_id();
    requestLoves();
  }

  private void bindListeners() {
    listView.setAbOnListViewListener(new LoveLoadListener(UserLoveFragment.this));
  }

  final void requestLoves() {
    JSONObject object = new JSONObject();
    try {
      object.put("user_id", userId);
      object.put("pageSize", pageSize);
      object.put("pageNo", pageNo);
      // A JSONException from any put is only logged, so the request still goes out with the keys
      // added before it.
      object.put("love", 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String content = object.toString();
    RequestParams params = new RequestParams();
    params.addBodyParameter("param", content);
    ApiClient.getInstances().postRequest(params, ApiUrls.getLoveListUrl, new LoveResponseHandler(UserLoveFragment.this));
  }

  final void finishRefresh() {
    listView.setPullRefreshEnable(true);
    listView.stopLoadMore();
    listView.stopRefresh();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_userlove;
  }

  @Override
  protected void initViews() {
    layout = (LinearLayout) findViewById(R.id.userlove_layout);
    listView = (AbPullGridView) findViewById(R.id.userlove_ListView);
    // Must be set before loadUserId, which reads the user id through it.
    activity = (UserCenterActivity) getActivity();

    items = new ArrayList<String>();
    adapter = new ImageListAdapter(getActivity(), items);
    listView.setAdapter(adapter);
    bindListeners();
    loadUserId();
  }
}
