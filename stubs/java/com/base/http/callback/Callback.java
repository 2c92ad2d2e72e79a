// Stand-in for com.base.http.callback.Callback (the missing com.base library): what HttpTask reports to.
// Everything but onResolve runs on the main thread.
package com.base.http.callback;

import com.base.exception.HttpError;
import com.base.http.ResponseInfo;

public abstract class Callback<T> {

    private String requestUrl;

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpError error, String msg);

    /** Runs off the main thread after a success; its result goes to onResolveSuccess. */
    public Object onResolve(ResponseInfo<T> responseInfo) {
        return null;
    }

    /** Runs on the main thread right after onSuccess, with what onResolve returned. */
    public void onResolveSuccess(Object data) {
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
