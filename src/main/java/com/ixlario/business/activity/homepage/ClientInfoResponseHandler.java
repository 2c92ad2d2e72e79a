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

/**
 * Fills activity.personList from the client list reply. A progress dialog is shown for the
 * duration of the request.
 */
class ClientInfoResponseHandler extends Callback<String> {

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
		String msg = responseInfo.result;
		Log.i("TAG","意向客户信息"+msg);
		try {
			JSONObject jobj = new JSONObject(msg);
			int status_code = jobj.optJSONObject("status").optInt("status_code");
			String reString = jobj.optJSONObject("status").optString("status_reason");
			// List state is reset and the dialog dismissed before the status is checked, so this
			// happens for every status. A non-zero status changes nothing else.
			activity.resetListState();
			DialogUtil.dismissProgressDialog();
			if(status_code == 0){
				// A missing list shows layout1 and hides layout2. An empty array still shows
				// layout2.
				JSONArray json = jobj.optJSONObject("result").optJSONArray("list");
				if(json!=null){
					activity.layout1.setVisibility(View.GONE);
					activity.layout2.setVisibility(View.VISIBLE);
					for (int i = 0; i < json.length(); i++) {
						BasePersion iheadInfo = new BasePersion();
						JSONObject jobj_inner = json.optJSONObject(i);
						int user_id = jobj_inner.optInt("user_id");
						String realnameString = jobj_inner.optString("nickname");
						String headString = jobj_inner.optString("headimg");
						String workname = jobj_inner.optString("work_name");
						int work_id = jobj_inner.optInt("work_id");
						iheadInfo.setUser_id(user_id);
						iheadInfo.setRealname(realnameString);
						iheadInfo.setPhoto(headString);
						iheadInfo.setWork_id(work_id);
						iheadInfo.setWork_name(workname);
						// Each item is inserted at index 0, so the order is reversed. For example,
						// a reply of A, B, C gives C, B, A at the front, ahead of earlier pages.
						activity.personList.add(0,iheadInfo);
					}
					activity.pageCount = json.length();
					activity.adapter.notifyDataSetChanged();
				}
				else {
					activity.layout1.setVisibility(View.VISIBLE);
					activity.layout2.setVisibility(View.GONE);
				}
				
			}
		} catch (JSONException e) {
			// A parse failure still resets the list and closes the dialog.
			e.printStackTrace();
			activity.resetListState();
			DialogUtil.dismissProgressDialog();
		}
		
	}
}
