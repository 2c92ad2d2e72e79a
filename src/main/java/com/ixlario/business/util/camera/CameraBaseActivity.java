/*
 * Base for the camera screens: holds the Camera field, opens it through the subclass's openCamera
 * on resume, and keeps the result code and data passed to setResult. When the window lacks focus,
 * no camera is held and a secure keyguard is locked, opening waits for the next focus gain, and
 * onPause drops any pending open. It also routes volume keys to the music stream, swallows long
 * presses of search and menu, and refuses search requests.
 */
package com.ixlario.business.util.camera;

import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.ixlario.business.activity.BaseActivity;

/**
 * Superclass of Camera and Video activities.
 */
public abstract class CameraBaseActivity extends BaseActivity {
    private static final String TAG = "ActivityBase";
    private static boolean DEBUG = false; 
    //相机的管理类
    protected Camera camera;
 
    

    private int resultCode;
    private Intent resultData;

    /**
     * Set when onResume defers opening; cleared once focus opens the camera or on pause.
     */
    private boolean resumePending;//是否需要等待后再resume

    /**
     * 判断手机是否被锁定
     */
    private boolean isDeviceLocked() {
        // Both locked and secure must hold; without a KeyguardManager the device counts as
        // unlocked.
        KeyguardManager kgm = (KeyguardManager)
                getSystemService(KEYGUARD_SERVICE);
        return (kgm != null &&
                kgm.isKeyguardLocked() && kgm.isKeyguardSecure());
    }
    /**
     * Called on every resume or deferred focus gain, so it must cope with being called again after
     * a pause.
     */
    protected abstract void openCamera();//打开相机
    



    protected void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        setResult(resultCode);
    }

    protected void setResultCodeAndData(int resultCode, Intent resultData) {
        this.resultCode = resultCode;
        this.resultData = resultData;
        setResult(resultCode, resultData);
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getResultData() {
        return resultData;
    }

    /**
     * 父类的初始化，设置硬件接受来自音频的流(默认是音乐媒体音量流）
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        //当使用硬件音量控制键时，指定音频流应该是 STREAM_MUSIC
        //STREAM_ALARM：闹钟的声音
    	//STREAM_DTMF：双音多频,不是很明白什么意思
    	//STREAM_MUSIC：游戏或者音乐
    	//STREAM_NOTIFICATION: 窗口顶部状态栏通知声
    	//STREAM_RING：铃声
    	//STREAM_SYSTEM：系统声，例如低电及锁屏时的声音
    	//STREAM_VOICE_CALL：通话
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
		super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            //搜索键
	    	case KeyEvent.KEYCODE_SEARCH:
	    	//menu键
            case KeyEvent.KEYCODE_MENU:
                //屏蔽长按
                if (event.isLongPress()) {
                    // A long press is consumed; short presses still reach the superclass.
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
		if (DEBUG)
			Log.v(TAG, "onPause");
		super.onPause();
		resumePending = false;
    }

    @Override
    protected void onResume() {
		super.onResume();
		//设备已锁定且窗口没有焦点时，等获得焦点后再打开相机
		if (!hasWindowFocus() && camera == null && isDeviceLocked()) {
			if (DEBUG)
				Log.v(TAG, "onRsume. mOnResumePending=true");
			resumePending = true;
		} else {
			if (DEBUG)
				Log.v(TAG, "onRsume. mOnResumePending=false");
			openCamera();
			resumePending = false;
		}
    }

    @Override
    public boolean onSearchRequested() {
        // To prevent the search key from doing anything unless it's supposed to.
        // 要防止搜索键去完成没有用的事情，就这样吧！
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (DEBUG)
            Log.v(TAG, "onWindowFocusChanged." +
                    "hasFocus=" + hasFocus +
                    ".mOnResumePending=" + resumePending);
        // The deferred open runs only on the first focus gain after a resume that put it off.
        if (hasFocus && resumePending) {
            openCamera();
            resumePending = false;
        }
    }
}
