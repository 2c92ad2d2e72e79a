// Stand-in for com.base.http.client.Request (the missing com.base library): only its HttpMethod enum is used.
package com.base.http.client;

public class Request {

    public enum HttpMethod {
        GET, POST
    }
}
