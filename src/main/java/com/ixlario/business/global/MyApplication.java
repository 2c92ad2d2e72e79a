/*
 * Sets up app-wide services when the process starts and keeps a stack of open activities. onCreate
 * gives AppUtil the application context, creates the activity stack, configures the image loader,
 * starts the push and chat SDKs, resolves storage paths through AppPaths.init and constructs the
 * database helper. Activities are pushed onto the stack and finished from the top, one at a time
 * or all together. The stack exists only after onCreate.
 */
package com.ixlario.business.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.ixlario.business.db.AppDbHelper;
import com.ixlario.business.util.AppPaths;
import com.ixlario.business.util.AppUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Stack;

public class MyApplication extends Application {
    public static DemoHXSDKHelper easemobHelper = new DemoHXSDKHelper();
    private Stack<Activity> activityStack = null;

    public static void initImageLoader(Context context) {
        // Uses thread priority 3, one memory-cached size per image, MD5-hashed disk file names,
        // and LIFO order so the most recently requested images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    public void clearStack() {
        // Finishes activities newest first until the stack is empty.
        while (!this.activityStack.empty()) {
            this.activityStack.pop().finish();
        }
    }

    public boolean isEmptyStack() {
        return this.activityStack.empty();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        easemobHelper.logout(unbindDeviceToken, callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.setContext(getApplicationContext());
        this.activityStack = new Stack<>();
        initImageLoader(getApplicationContext());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        EMChat.getInstance().init(getApplicationContext());
        easemobHelper.onInit(getApplicationContext());
        // This must run before code that builds files from AppPaths, since the path fields hold
        // only relative fragments until then.
        AppPaths.init(this);
        new AppDbHelper(this);
    }

    public void popActivity() {
        if (!this.activityStack.empty()) {
            this.activityStack.pop().finish();
        }
    }

    public void pushActivity(Activity activity) {
        this.activityStack.push(activity);
    }
}
