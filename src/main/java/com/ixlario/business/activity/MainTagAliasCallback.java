/*
 * JPush tag and alias callback held by MainActivity. The result is received and ignored, whatever
 * the response code.
 */
package com.ixlario.business.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class MainTagAliasCallback implements TagAliasCallback {
    final MainActivity activity;

    MainTagAliasCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
    }
}
