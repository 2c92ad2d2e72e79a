/*
 * Paged list of a user's collected works. initViews builds the list, adapter and header view,
 * wires the listeners, then fetches page 1 for the user id taken from the host activity. Each
 * request posts user_id, pageSize and pageNo as a JSON string in a "param" body field.
 * CollectionResponseHandler appends the results to items and calls finishRefresh, and
 * CollectionLoadListener changes pageNo before requesting again.
 */
package com.ixlario.business.activity.User;

import android.view.LayoutInflater;
import android.view.View;

import com.base.http.RequestParams;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.adapter.CollectionAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.view.tab.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCollectionFragment extends BaseFragment {
  AbPullListView listView;
  CollectionAdapter adapter;
  List<WorkItem> items;
  /**
   * Set in initViews; WorkItemClickListener starts the detail screen through it.
   */
  UserCenterActivity activity;
  private String userId;
  /**
   * Size of the last page loaded; a full page means another may exist.
   */
  int itemCount;
  int pageNo = 1;
  /**
   * Must stay equal to the 10 that CollectionLoadListener compares itemCount with.
   */
  private final int pageSize = 10;
  /**
   * Inflated once in initViews; the response handler attaches and removes it.
   */
  View headerView;

  private void loadUserId() {
    userId = activity.getUser_id();
    requestCollections();
  }

  private void bindListeners() {
    listView.setOnItemClickListener(new WorkItemClickListener(this));
    listView.setAbOnListViewListener(new CollectionLoadListener(UserCollectionFragment.this));
  }

  final void requestCollections() {
    JSONObject object = new JSONObject();
    // A JSONException from put is only logged, so the request still goes out with the keys added
    // before it.
    try {
      object.put("user_id", userId);
      object.put("pageSize", pageSize);
      object.put("pageNo", pageNo);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String content = object.toString();
    RequestParams params = new RequestParams();
    params.addBodyParameter("param", content);
    ApiClient.getInstances().postRequest(params, ApiUrls.getCollectListUrl, new CollectionResponseHandler(UserCollectionFragment.this));
  }

  /**
   * Called after every response outcome to stop both spinners and re-enable pull-to-refresh.
   */
  final void finishRefresh() {
    listView.setPullRefreshEnable(true);
    listView.stopLoadMore();
    listView.stopRefresh();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_usercollection;
  }

  @Override
  protected void initViews() {
    activity = (UserCenterActivity) getActivity();
    listView = (AbPullListView) findViewById(R.id.usercollection_listview);
    headerView =
      LayoutInflater.from(getActivity()).inflate(R.layout.head_usercollection, null);
    items = new ArrayList<WorkItem>();
    adapter = new CollectionAdapter(activity, getActivity(), items);
    listView.setAdapter(adapter);
    bindListeners();
    // Must run after the adapter and listeners are set, because the reply writes into items and
    // notifies the adapter.
    loadUserId();
  }
}
