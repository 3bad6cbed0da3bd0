package com.norrevo.net.updatafile;

/**
 * How often a failed upload is tried again, and how long it waits before each new try.
 */
public interface UploadFileRetryPolicy {
    int retryCount();

    /**
     * Milliseconds to wait before a new try.
     */
    int retryDelay();

    /**
     * Called before new try number `number` of the file with this key.
     */
    void retryNumber(int number, String key);
}
