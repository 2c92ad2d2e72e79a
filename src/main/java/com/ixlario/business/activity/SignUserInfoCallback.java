/*
 * Handles the user info reply during sign-in. A non-zero status closes the dialog, shows the
 * reason and stops. Otherwise a present result is parsed into UserInfoResEntity and saved. If a
 * user id is stored, the chat account is then requested with it and the uss value, continuing
 * toward chat login. A network failure shows the error toast and closes the dialog.
 */
package com.ixlario.business.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoResEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;

class SignUserInfoCallback extends Callback<String> {
    final SignActivity activity;

    SignUserInfoCallback(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        LogUtil.d("json", "getWork responseInfo.result =" + info.result);
        LogUtil.d("json", "getWork  getRequestUrl =" + getRequestUrl());
        BaseEntity baseEntity = new BaseEntity(info.result);
        if (baseEntity.getStatus_code() != 0) {
            DialogUtil.dismissProgressDialog();
            activity.showToast(baseEntity.getStatus_reason(), Toast.LENGTH_SHORT);
            return;
        }
        if (baseEntity.getResult() != null) {
            // Empty objects are turned into empty lists before parsing
            String result = baseEntity.getResult().replace(":{}", ":[]");
            this.activity.saveUserInfo(JSON.parseObject(result, UserInfoResEntity.class));
        }
        // The id is read back from UserInfoUtil rather than from the parsed reply, so this step
        // also runs when result was null, using whatever id is already stored. With no stored id,
        // the flow stops here.
        if (!TextUtils.isEmpty(UserInfoUtil.getUserId(activity))) {
            activity.requestEaseName(UserInfoUtil.getUserId(activity), UserInfoUtil.getUss(activity));
        }
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        activity.showToast(activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();
        LogUtil.d("json", "onFailure  getRequestUrl =" + getRequestUrl());
    }
}
