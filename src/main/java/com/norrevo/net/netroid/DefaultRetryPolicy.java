package com.norrevo.net.netroid;

/**
 * Timeout and retries of a request: each retry multiplies the timeout by (1 + backoff).
 */
public class DefaultRetryPolicy {

    private int mCurrentTimeoutMs;
    private int mCurrentRetryCount;
    private final int mMaxNumRetries;
    private final float mBackoffMultiplier;

    public DefaultRetryPolicy() {
        this(2500, 1, 1.0f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    /**
     * Counts a failed attempt; false once no retry is left.
     */
    public boolean retry() {
        mCurrentRetryCount++;
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        return mCurrentRetryCount <= mMaxNumRetries;
    }
}
