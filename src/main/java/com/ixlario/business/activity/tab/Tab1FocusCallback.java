/*
 * Handles the focus image reply for Tab1: it takes the first entry of result.list, stores its link
 * in the tab's focusLink and loads its image into the tab's searchHead view. A failed request is
 * ignored, so the header stays unchanged.
 */
package com.ixlario.business.activity.tab;

import android.text.TextUtils;
import android.util.Log;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 焦点图回调
 */
class Tab1FocusCallback extends Callback<String> {
    final Tab1 tab;

    Tab1FocusCallback(Tab1 tab) {
        this.tab = tab;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String json = responseInfo.result;
        Log.i("TAG", "焦点图 " + json);

        try {
            JSONObject map = new JSONObject(json);
            // A missing status_code reads as 0 and counts as success.
            int status_code = map.optJSONObject("status").optInt("status_code");
            map.optJSONObject("status")
                    .optString("status_reason");

            if (status_code == 0) {
                JSONArray focusList = map.optJSONObject("result").optJSONArray("list");
                // An empty or missing list leaves the header image and link as they are.
                if (focusList == null || focusList.length() == 0) {
                    return;
                }
                // Only the first entry is used; any others are ignored.
                JSONObject focus = focusList.optJSONObject(0);
                String imageUrl = focus.optString("image_url");
                String link_href = focus.optString("link_href");
                // optString yields an empty string for a missing link, and that empty string still
                // replaces the old value.
                tab.focusLink = link_href;
                // An empty URL skips loading, so the previous image stays.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, tab.searchHead,
                    		tab.defaultOptions);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
