// Stand-in for com.base.http.ResponseInfo (the missing com.base library): the body of an answered request.
package com.base.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
