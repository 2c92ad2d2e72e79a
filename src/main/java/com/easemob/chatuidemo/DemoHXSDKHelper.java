package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * The app's hold on the chat SDK. Created in a static field of MyApplication, before any Context
 * exists, so the constructor only registers the instance.
 */
public class DemoHXSDKHelper {
	/**
	 * Set by the constructor, so getInstance returns null until the application has created the
	 * helper.
	 */
	private static DemoHXSDKHelper me;
	private boolean sdkInited;

	public DemoHXSDKHelper() {
		me = this;
	}

	public static DemoHXSDKHelper getInstance() {
		return me;
	}

	/**
	 * Runs once per process, after EMChat.init; returns false when already done.
	 */
	public synchronized boolean onInit(Context context) {
		// Synchronized so that two concurrent first calls cannot both return true.
		if (sdkInited) {
			return false;
		}
		sdkInited = true;
		return true;
	}

	/**
	 * True from a chat login until logout, also after the app restarts.
	 */
	public boolean isLogined() {
		return EMChat.getInstance().isLoggedIn();
	}

	/**
	 * The flag and callback are passed to the chat SDK unchanged.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout(unbindDeviceToken, callback);
	}
}
