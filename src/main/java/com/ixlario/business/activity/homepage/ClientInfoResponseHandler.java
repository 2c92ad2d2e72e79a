/*
 * Handles the reply to a client-list request for ClientActivity. A progress dialog shows when the
 * request starts. On success the JSON is parsed by hand into BasePersion entries that go into the
 * activity's personList. The number of entries is stored in pageCount, which
 * ClientListViewListener reads to decide whether to page further, and then the adapter is
 * refreshed. Failure, malformed JSON and a parsed reply each dismiss the dialog and reset the
 * list's pull state.
 */
package com.ixlario.business.activity.homepage;

import android.util.Log;
import android.view.View;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BasePersion;
import com.ixlario.business.util.DialogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClientInfoResponseHandler extends Callback<String> {

	/**
	 * Package-private access to the activity's list, views, adapter and page count, all of which
	 * this handler changes.
	 */
	final ClientActivity activity;
	
	ClientInfoResponseHandler(ClientActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpError error, String msg) {
		DialogUtil.dismissProgressDialog();
		activity.resetListState();
	}

	@Override
	public void onStart() {
		super.onStart();
		DialogUtil.showProgressDialog(activity, activity.getString(R.string.loading));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		Log.i("TAG","意向客户信息"+result);
		try {
			JSONObject reply = new JSONObject(result);
			int status_code = reply.optJSONObject("status").optInt("status_code");
			String status_reason = reply.optJSONObject("status").optString("status_reason");
			// Reset and dismissal come before the status check. A nonzero status_code therefore
			// ends here with no message and the list untouched.
			activity.resetListState();
			DialogUtil.dismissProgressDialog();
			if(status_code == 0){
				// A missing list shows the empty view and hides the list. An empty array still
				// shows the list.
				JSONArray list = reply.optJSONObject("result").optJSONArray("list");
				if(list!=null){
					activity.emptyLayout.setVisibility(View.GONE);
					activity.listLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < list.length(); i++) {
						BasePersion client = new BasePersion();
						JSONObject clientJson = list.optJSONObject(i);
						int user_id = clientJson.optInt("user_id");
						String nickname = clientJson.optString("nickname");
						String headimg = clientJson.optString("headimg");
						String work_name = clientJson.optString("work_name");
						int work_id = clientJson.optInt("work_id");
						client.setUser_id(user_id);
						client.setRealname(nickname);
						client.setPhoto(headimg);
						client.setWork_id(work_id);
						client.setWork_name(work_name);
						// Each entry is inserted at index 0, so a reply's order is reversed and it
						// lands ahead of rows already held. For example, [A, B] gives [B, A, ...].
						activity.personList.add(0,client);
					}
					// Counts only this reply, not the whole list. A value of 10 means a full page
					// and lets onLoadMore request the next one.
					activity.pageCount = list.length();
					activity.adapter.notifyDataSetChanged();
				}
				else {
					activity.emptyLayout.setVisibility(View.VISIBLE);
					activity.listLayout.setVisibility(View.GONE);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.resetListState();
			DialogUtil.dismissProgressDialog();
		}
		
	}
}
