// Stand-in for the chat SDK's result callback (in-process chat store, stubs/).
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
