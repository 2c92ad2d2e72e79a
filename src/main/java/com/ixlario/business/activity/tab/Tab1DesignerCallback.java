/*
 * Handles the reply to Tab1's designer list request: it shows a progress dialog while the request
 * runs, parses the JSON reply into BasePersion objects, appends them to the tab's designers list
 * and then asks the tab to redraw them. Entries are added only when status_code is 0.
 */
package com.ixlario.business.activity.tab;

import android.util.Log;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BasePersion;
import com.ixlario.business.util.DialogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Tab1DesignerCallback extends Callback<String> {
    final Tab1 tab;

    Tab1DesignerCallback(Tab1 tab) {
        this.tab = tab;
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(tab.getActivity(), tab.getString(R.string.loading));
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        DialogUtil.dismissProgressDialog();
        Log.i("TAG", "新加入设计师 " + json);

        try {
            JSONObject map = new JSONObject(json);

            // optInt gives 0 when status_code is absent, so a reply without it counts as success.
            int status_code = map.optJSONObject("status").optInt("status_code");
            map.optJSONObject("status").optString("status_reason");

            if (status_code == 0) {
                JSONArray designerList = map.optJSONObject("result").optJSONArray("list");
                // A missing list returns here, before showDesigners, so the view is not redrawn.
                if(designerList==null){
                	return;
                }
                for (int i = 0; i < designerList.length(); i++) {
                    JSONObject personalJson = designerList.optJSONObject(i);
                    int user_id = personalJson.optInt("user_id");
                    // The nickname field is stored as the person's realname.
                    String realname = personalJson.optString("nickname");
                    String photo = personalJson.optString("headimg");

                    BasePersion person = new BasePersion();
                    person.setPhoto(photo);
                    person.setRealname(realname);
                    person.setUser_id(user_id);

                    // Entries are appended to the list; the refresh listener clears it before
                    // requesting again.
                    tab.designers.add(person);
                }
                DialogUtil.dismissProgressDialog();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This also runs after a parse error or a non-zero status, and shows whatever the list
        // already holds.
        tab.showDesigners();

    }
}
