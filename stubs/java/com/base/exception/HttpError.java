// Stand-in for com.base.exception.HttpError (the missing com.base library): a failed request, handed to Callback.onFailure.
package com.base.exception;

public class HttpError extends Exception {

    public HttpError(String message, Throwable cause) {
        super(message, cause);
    }
}
