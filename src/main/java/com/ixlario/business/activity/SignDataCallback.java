/*
 * Receives the chat account reply in SignActivity. Any reply that arrives goes to
 * handleHuanxinInfo. A network failure closes the dialog, shows the network error toast and still
 * opens MainActivity, finishing this activity and clearing the stack, so the user still reaches
 * the main screen.
 */
package com.ixlario.business.activity;

import android.widget.Toast;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class SignDataCallback extends Callback<String> {
    final SignActivity activity;

    SignDataCallback(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtil.d("json", "getWork responseInfo.result =" + responseInfo.result);
        LogUtil.d("json", "getWork  getRequestUrl =" + getRequestUrl());
        this.activity.handleHuanxinInfo(responseInfo);
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        DialogUtil.dismissProgressDialog();
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        activity.startActivity(MainActivity.class, null);
        activity.finish();
        activity.mApplication.clearStack();
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }
}
