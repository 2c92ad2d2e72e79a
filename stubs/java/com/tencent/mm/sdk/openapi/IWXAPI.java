/*
 * Stand-in for the WeChat SDK's API handle; the app holds one and calls nothing on it.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Declares none of the SDK's methods, such as registerApp or sendReq.
 */
public interface IWXAPI {
}
