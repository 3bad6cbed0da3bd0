package com.norrevo.net.updatafile;

/**
 * What an upload shows of its progress; all calls come on the main thread. key is the file's key
 * in the storage service, url the address the file is served at once uploaded.
 */
public interface UploadFileShowPolicy {
    void start(String key, String url);

    void show(float percent, String key, String url);

    void ok(String key, String url);

    /**
     * A failed try; status is the number of tries so far, above the retry count on the last one.
     */
    void cancel(int status, String reason, String key, String url);
}
