/*
 * Uploads a file on a thread it starts itself. upLoadWithRetries reports the start and calls
 * upLoad; after each failure it reports it and, while the retry policy allows, sleeps and tries
 * again. upLoad streams the file as the POST body and accepts only status 200 with a JSON answer
 * whose err_no is "0". Every report goes through show, which posts it to the main thread and drops
 * it when there is no show policy. cancel sets a flag that the loop, the copy and the reports
 * check, so a cancelled upload ends without a final report.
 */
package com.norrevo.net.updatafile;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Uploads one file to the storage service on a thread of its own: a POST of the file's bytes to
 * UPLOAD_URL with its key and upload token, tried again as the retry policy says. The params are
 * key, token, filepath and imgserverurl (the address the file is served at).
 */
public class UploadFileInvokerProxy {

    /**
     * The storage service's upload address; runs and tests point it at the upload stand-in.
     */
    public static String UPLOAD_URL;

    private final Map<String, String> mParams;
    private final UploadFileShowPolicy mShowPolicy;
    private final UploadFileRetryPolicy mRetryPolicy;
    /**
     * Bound to the main looper, so show policy calls run on the main thread whatever thread
     * uploads.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because cancel runs on another thread than the upload thread that reads it.
     */
    private volatile boolean mCancelled;

    public UploadFileInvokerProxy(Map<String, String> params) {
        this(params, null, null);
    }

    public UploadFileInvokerProxy(Map<String, String> params, UploadFileRetryPolicy retryPolicy) {
        this(params, null, retryPolicy);
    }

    public UploadFileInvokerProxy(Map<String, String> params, UploadFileShowPolicy showPolicy) {
        this(params, showPolicy, null);
    }

    public UploadFileInvokerProxy(Map<String, String> params, UploadFileShowPolicy showPolicy,
                                  UploadFileRetryPolicy retryPolicy) {
        mParams = params;
        mShowPolicy = showPolicy;
        mRetryPolicy = retryPolicy;
    }

    /**
     * Each call starts a new thread, so calling it twice uploads the file twice at once.
     */
    public void performUpLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upLoadWithRetries();
            }
        }).start();
    }

    /**
     * Stops the upload; nothing more is reported.
     */
    public void cancel() {
        mCancelled = true;
    }

    private void upLoadWithRetries() {
        final String key = mParams.get("key");
        final String url = mParams.get("imgserverurl");
        show(new Runnable() {
            @Override
            public void run() {
                mShowPolicy.start(key, url);
            }
        });
        // Without a retry policy, retries is 0, so the first failure ends the loop at tries >
        // retries before mRetryPolicy is touched.
        int retries = mRetryPolicy == null ? 0 : mRetryPolicy.retryCount();
        for (int tries = 1; !mCancelled; tries++) {
            try {
                upLoad(key);
                if (!mCancelled) {
                    show(new Runnable() {
                        @Override
                        public void run() {
                            mShowPolicy.ok(key, url);
                        }
                    });
                }
                return;
            } catch (Exception e) {
                if (mCancelled) {
                    return;
                }
                // With a retry count of 2, tries 1 and 2 fail with cancel(1, …) and cancel(2, …)
                // and are tried again; a third failure reports cancel(3, …), 3 exceeds 2, and the
                // upload stops.
                final int status = tries;
                final String reason = String.valueOf(e.getMessage());
                show(new Runnable() {
                    @Override
                    public void run() {
                        mShowPolicy.cancel(status, reason, key, url);
                    }
                });
                if (tries > retries) {
                    return;
                }
                try {
                    Thread.sleep(mRetryPolicy.retryDelay());
                } catch (InterruptedException interrupted) {
                    // An interrupt during the wait ends the upload with no further report.
                    return;
                }
                // Gets the number of tries made so far, after the wait and before the next try.
                mRetryPolicy.retryNumber(tries, key);
            }
        }
    }

    private void upLoad(String key) throws Exception {
        File file = new File(mParams.get("filepath"));
        // key and token go in the query string as UTF-8 form values; the file itself is the body.
        HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_URL + "?key=" + URLEncoder.encode(key, "UTF-8")
                + "&token=" + URLEncoder.encode(mParams.get("token"), "UTF-8")).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // The length is declared up front, so the connection streams the bytes instead of
            // buffering the whole file.
            connection.setFixedLengthStreamingMode(file.length());
            InputStream in = new FileInputStream(file);
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[8192];
            long sent = 0;
            int count;
            while ((count = in.read(buffer)) > 0 && !mCancelled) {
                out.write(buffer, 0, count);
                sent += count;
                // Percent sent so far, reported per 8192-byte chunk: a 20000-byte file reports
                // 40.96, 81.92 and 100.
                final float percent = 100f * sent / file.length();
                show(new Runnable() {
                    @Override
                    public void run() {
                        mShowPolicy.show(percent, mParams.get("key"), mParams.get("imgserverurl"));
                    }
                });
            }
            in.close();
            out.close();
            // A cancelled copy returns without reading the answer, and the caller then sends no ok
            // report.
            if (mCancelled) {
                return;
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            JSONObject answer = new JSONObject(read(connection.getInputStream()));
            // A 200 answer still fails unless err_no reads as "0" (optString also gives "0" for
            // the number 0); err_msg becomes the reason reported.
            if (!"0".equals(answer.optString("err_no"))) {
                throw new IOException(answer.optString("err_msg"));
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /**
     * With no show policy nothing is posted, so the runnables never call a null mShowPolicy.
     */
    private void show(Runnable runnable) {
        if (mShowPolicy != null) {
            mHandler.post(runnable);
        }
    }
}
