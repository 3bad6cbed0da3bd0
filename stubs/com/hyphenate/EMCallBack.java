package com.hyphenate;

/**
 * Stand-in for the chat SDK's result callback (sign-in, message sending). Called on the
 * stand-in's delivery thread.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
