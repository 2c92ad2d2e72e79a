/*
 * Loads the city list for SelectCityActivity over HTTP. onStart shows a loading dialog, and
 * onResolve turns the raw response text into a CityResEntity. onResolveSuccess then builds the
 * city list, counts letters, and either creates or refreshes the pinned-header adapter. Both
 * onResolveSuccess and onFailure close the dialog opened in onStart. A non-zero status code or a
 * network failure ends in a short toast instead of a list update.
 */
package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.CityResEntity;
import com.ixlario.business.parse.CityListBuilder;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.view.pinnedhead.PinnedHeadAdapter;

class CityListCallback extends Callback<String> {
    final SelectCityActivity activity;

    CityListCallback(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(activity, "", activity.getString(R.string.loading));
    }

    @Override
    public void onLoading(long count, long current, boolean isUploading) {
    }

    @Override
    public Object onResolve(ResponseInfo<String> response) {
        LogUtil.d("HTTP", "getCitysInfo response: " + response.result);
        // The value returned here is what onResolveSuccess receives as data, so the cast there
        // depends on this type.
        return JSON.parseObject(response.result, CityResEntity.class);
    }

    @Override
    public void onResolveSuccess(Object data) {
        DialogUtil.dismissProgressDialog();
        CityResEntity entity = (CityResEntity) data;
        // Status code 0 means success; any other value shows the server's reason text instead.
        if (entity.status.getStatus_code() == 0) {
            CityListBuilder builder = new CityListBuilder();
            activity.cities = builder.doAction(entity.result.area);

            // countLetters runs only after cities holds the new list and before letters and
            // letterCounts are read below.
            activity.countLetters();

            // The first load builds the section indexer from letters and letterCounts before
            // initAdapter; later loads only tell the existing adapter to redraw.
            if (activity.cityAdapter == null) {
                activity.sectionIndexer = new PinnedHeadAdapter(activity.letters, activity.letterCounts);
                activity.initAdapter();
            } else {
                activity.cityAdapter.notifyDataSetChanged();
            }
        } else {
            activity.showToast(entity.status.getStatus_reason(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        DialogUtil.dismissProgressDialog();
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
    }
}
