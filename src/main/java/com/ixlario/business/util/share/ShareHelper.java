/*
 * Both openShare forms set the text and URL, joined by a space, as the share content and open the
 * Umeng share panel; the no-argument form shares the app name with an empty URL. getmController
 * exposes the same service.
 */
package com.ixlario.business.util.share;

import android.app.Activity;

import com.ixlario.business.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Opens the share panel with the content its caller gives.
 */
public class ShareHelper {
    private Activity activity;
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void openShare() {
        openShare("", activity.getString(R.string.app_name));
    }

    public void openShare(String url, String text) {
        mController.setShareContent(text + " " + url);
        mController.openShare(activity, false);
    }

    public UMSocialService getmController() {
        return mController;
    }
}
