package com.ixlario.business.activity.my;

import android.widget.Toast;

import com.base.d.b_2;
import com.base.f.f;
import com.base.f.a.e;
import com.ixlario.business.R;
import com.ixlario.business.util.LogUtil;

/**
 * Handles the works list request; refresh is passed on to the response handler.
 */
class DesignerZoneRefreshCallback extends e<String> {

    final DesignerZoneActivity activity;
    final boolean refresh;

    DesignerZoneRefreshCallback(DesignerZoneActivity activity, boolean refresh){
        this.activity=activity;
        this.refresh=refresh;
    }

    @Override
    public void onSuccess(f<String> responseInfo) {
        LogUtil.d("TAG", "responseInfo.result =" + responseInfo.a);
        LogUtil.d("json", "onSuccess  getRequestUrl =" + getRequestUrl());
        // The load state is reset only when the handler returns false; when it returns true, it is
        // left as it is.
        if (!activity.handleWorkListResponse(responseInfo, refresh)) {
            activity.resetLoadState();
        }

    }

    @Override
    public void onFailure(b_2 error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        activity.resetLoadState();
        LogUtil.d("json", "onFailure  msg =" + msg);
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());

    }

}
