package cn.beecloud.async;

/**
 * Stand-in for the BeeCloud payment SDK: the callback of an asynchronous payment request.
 */
public interface BCCallback {
    void done(BCResult result);
}
