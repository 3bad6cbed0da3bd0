package com.easemob.redpacketsdk.callback;

/**
 * Stand-in for the red-packet SDK's balance callback.
 */
public interface BalanceCallback {

    void showBalance(String balance);

    void showCertificationState(int state, int stateType, String certifyUrl);

    void onError(String errorCode, String errorMessage);
}
