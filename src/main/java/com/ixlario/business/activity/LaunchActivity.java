/*
 * Keeps a launch screen up for about two seconds in total while, for a stored user, it makes sure
 * the chat service is signed in before moving on. startLaunch records the start time. With no
 * stored user id it schedules navigation right away for whatever delay remains. With an id,
 * ensureLogin either loads conversations when the chat SDK is already logged in, or posts the user
 * id and the getUss value to the ease-name endpoint with LaunchEaseNameCallback.
 * handleHuanxinResponse then either reports the error and schedules navigation, or logs into the
 * chat service with the returned credentials through LaunchChatListener. The navigation itself is
 * LaunchNavigationTask, posted by delayNavigation.
 */
package com.ixlario.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.ixlario.business.R;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.userinfo.HuanxinUserInfoResEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;

/**
 * 初始启动页面
 */
public class LaunchActivity extends BaseActivity {

    /**
     * startTime is set once in startLaunch; endTime is refreshed just before each delayNavigation
     * call, so their difference is the time already spent.
     */
    long startTime;
    long endTime;
    /**
     * @Title: startLaunch
     * @Description: 启动之前
     * @return void
     */
    private void startLaunch() {
        startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(UserInfoUtil.getUserId(LaunchActivity.this))) {
            ensureLogin();
        } else {
            endTime = System.currentTimeMillis();
            delayNavigation(endTime - startTime);
        }
    }

    void delayNavigation(long diff) {
        // Pads the screen to 2000 ms in total: 350 ms elapsed gives a 1650 ms delay, while 2500 ms
        // elapsed gives 0. new Handler() binds to the calling thread's Looper, so this must be
        // called from a thread that has one.
        long delay = diff > 2000 ? 0 : 2000 - diff;
        new Handler().postDelayed(new LaunchNavigationTask(this), delay);
    }


    /**
     * @Title: requestHuanxinName
     * @Description: 请求环信用户
     * @param userid
     * @param russ
     * @return void
     */
    private void requestHuanxinName(String userid, String russ) {

        RequestParams params = new RequestParams();
        // The user id and the getUss value are serialized into one JSON string, sent as the
        // "param" query parameter.
        String json = JSON.toJSONString(new UserInfoReqEntity(userid, russ));
        params.addQueryStringParameter("param", json);
        ApiClient.getInstances().postRequest(params, "/udc2/easemob/getEaseName", new LaunchEaseNameCallback(this));
        LogUtil.d("json", "json = param=" + json);
    }



    /**
     * 处理环信用户信息的返回结果，请求出错时返回 true
     */
    boolean handleHuanxinResponse(ResponseInfo<String> response) {
        HuanxinUserInfoResEntity huanxinUserInfoEntity = JSON.parseObject(response.result, HuanxinUserInfoResEntity.class);
        boolean error=false;
        // Any non-zero status code counts as failure: the reason is shown as a toast, the progress
        // dialog is dismissed, and navigation is still scheduled so the launch screen does not
        // stay up.
        if (huanxinUserInfoEntity.status.getStatus_code() != 0) {// 请求错误
            error=true;
            showToast(huanxinUserInfoEntity.status.getStatus_reason(), Toast.LENGTH_SHORT);
            DialogUtil.dismissProgressDialog();
            endTime = System.currentTimeMillis();
            delayNavigation(endTime - startTime);

        } else {
            // A success without a result skips the login and navigates after the usual delay.
            if (huanxinUserInfoEntity.result != null) {
                loginEasemob(huanxinUserInfoEntity.result.username, huanxinUserInfoEntity.result.password);
            } else {
                endTime = System.currentTimeMillis();
                delayNavigation(endTime - startTime);
            }
        }
        // true only in the non-zero status branch; both success paths return false, whether or not
        // a login was started.
        return error;
    }

    /**
     * 登录环信
     */
    private void loginEasemob(String username, String password) {
        // The listener receives the credentials along with this activity; what follows the login
        // is handled there.
        EMChatManager.getInstance().login(username, password, new LaunchChatListener(this, username, password));
    }

    /**
     * The same test startLaunch uses: a non-empty stored user id means a user is signed in to the
     * app.
     */
    final boolean isUserLoggedIn() {
        return !TextUtils.isEmpty(UserInfoUtil.getUserId(this));
    }

    /**
     * 确保实现登录
     */
    private void ensureLogin() {
        // An existing chat session skips the network request; conversations are loaded into memory
        // before navigation is scheduled.
        if (DemoHXSDKHelper.getInstance().isLogined()) {
            EMChatManager.getInstance().loadAllConversations();
            endTime = System.currentTimeMillis();
            delayNavigation(endTime - startTime);
        } else if (!TextUtils.isEmpty(UserInfoUtil.getUserId(LaunchActivity.this))) {
            requestHuanxinName(UserInfoUtil.getUserId(LaunchActivity.this), UserInfoUtil.getUss(LaunchActivity.this));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Runs after setContentView, so the launch layout is visible during the delay.
        startLaunch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The JPush hooks run after the base class calls, which already report to the analytics
        // agent.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
