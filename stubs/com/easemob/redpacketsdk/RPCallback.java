package com.easemob.redpacketsdk;

/**
 * Stand-in for the red-packet SDK's result callback.
 */
public interface RPCallback {

    void onSuccess();

    void onError(String code, String message);
}
