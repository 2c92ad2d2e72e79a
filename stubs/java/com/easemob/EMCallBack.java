// Stand-in for the Easemob 2.x SDK (com.easemob.EMCallBack): the result callback of login, logout and sendMessage.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
