package cn.beecloud.async;

/**
 * Stand-in for the BeeCloud payment SDK: the result handed to a BCCallback.
 */
public interface BCResult {
}
