package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

/**
 * Stand-in for the BeeCloud payment SDK: a payment's outcome, one of SUCCESS, FAIL, CANCEL or
 * UNKNOWN.
 */
public class BCPayResult implements BCResult {

    private final String result;

    public BCPayResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
