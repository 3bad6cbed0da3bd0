/*
 * Queues HTTP requests. add calls onPreExecute on the main thread, then a worker from a fixed pool
 * runs perform, which repeats execute after each timeout as the request's retry policy allows. The
 * outcome is posted back to the main thread, where deliver calls onSuccess or onError and then
 * onFinish. addSync runs the same steps on the caller's thread, and fetchBytes hands raw bytes to
 * a callback. Every worker reads the shared global header map, so it is locked both while it is
 * replaced and while it is copied onto a connection.
 */
package com.norrevo.net.netroid;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a pool of worker threads over HttpURLConnection and hands their results to the
 * listeners on the main thread. The headers set with setGlobalHeaders go with every request.
 */
public class RequestQueue {

    private static final String CHARSET = "UTF-8";

    /**
     * At most four requests are on the network at once; later ones wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mHeaders = new HashMap<String, String>();

    public void setGlobalHeaders(Map<String, String> headers) {
        synchronized (mHeaders) {
            mHeaders.clear();
            if (headers != null) {
                mHeaders.putAll(headers);
            }
        }
    }

    public <T> void add(final Request<T> request) {
        final Listener<T> listener = request.getListener();
        // runOnMain makes onPreExecute run on the main thread before the work goes to a worker, so
        // it comes before the result.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onPreExecute();
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // respond(request) is evaluated on the worker, so the network call and
                        // parsing happen there; only the delivery step it returns is posted to the
                        // main thread.
                        mMainHandler.post(respond(request));
                    }
                });
            }
        });
    }

    /**
     * Runs the request on the calling thread; the listener is called there before this returns.
     */
    public <T> void addSync(Request<T> request) {
        request.getListener().onPreExecute();
        respond(request).run();
    }

    /**
     * Performs the request on the calling thread; the step returned hands its result or error to
     * the listener, on whichever thread runs it.
     */
    private <T> Runnable respond(final Request<T> request) {
        T result = null;
        NetroidError error = null;
        try {
            // The body is decoded as UTF-8 whatever charset the server names, then parsed by the
            // request's subclass.
            result = request.parseResponse(new String(perform(request.getMethod(), request.getUrl(), request.getParams(), request.getRetryPolicy()), CHARSET));
        } catch (NetroidError e) {
            error = e;
        } catch (Exception e) {
            error = new NetroidError(e);
        }
        final T finalResult = result;
        final NetroidError finalError = error;
        return new Runnable() {
            @Override
            public void run() {
                deliver(request.getListener(), finalResult, finalError);
            }
        };
    }

    /**
     * Fetches the bytes at url on a worker thread; the callback gets them, or null, on the main
     * thread.
     */
    public void fetchBytes(final String url, final Listener<byte[]> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                try {
                    // A fresh default policy for each fetch: 2500 ms and one retry on timeout.
                    bytes = perform(Request.GET, url, null, new DefaultRetryPolicy());
                } catch (NetroidError e) {
                    e.printStackTrace();
                }
                final byte[] data = bytes;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Gets null on any failure; onPreExecute and onFinish are not called for
                        // these fetches.
                        callback.onSuccess(data);
                    }
                });
            }
        });
    }

    private <T> void deliver(Listener<T> listener, T result, NetroidError error) {
        if (error == null) {
            listener.onSuccess(result);
        } else {
            listener.onError(error);
        }
        // Runs after either branch, so onFinish is the last call for every delivered request.
        listener.onFinish();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private byte[] perform(int method, String url, Map<String, String> params, DefaultRetryPolicy retryPolicy) throws NetroidError {
        // Only a timeout is retried. With the default policy (2500 ms, one retry, multiplier 1.0)
        // the first try waits 2500 ms; a timeout makes retry() raise it to 5000 and return true; a
        // second timeout raises it to 10000, the count 2 exceeds 1, and the timeout is rethrown as
        // a NetroidError.
        while (true) {
            try {
                return execute(method, url, params, retryPolicy.getCurrentTimeout());
            } catch (SocketTimeoutException e) {
                if (!retryPolicy.retry()) {
                    throw new NetroidError(e);
                }
            } catch (IOException e) {
                // Any other I/O failure ends at once; a NetroidError for a bad status is not an
                // IOException and passes through untouched.
                throw new NetroidError(e);
            }
        }
    }

    private byte[] execute(int method, String url, Map<String, String> params, int timeoutMs) throws IOException, NetroidError {
        HttpURLConnection connection = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            // Locked so that setGlobalHeaders can't change the map while it is copied; null keys
            // or values are skipped.
            synchronized (mHeaders) {
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (method == Request.POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Set after the global headers, so it replaces any Content-Type among them.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                byte[] body = encodeParams(params).getBytes(CHARSET);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            // Checked before getInputStream, which throws for error statuses; any status outside
            // 200 to 299 becomes a NetroidError naming the status and url.
            if (status < 200 || status > 299) {
                throw new NetroidError("HTTP " + status + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static String encodeParams(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Both sides are form-encoded, so a log of "a b&c" gives log=a+b%26c; a null value
                // is sent as the text null, and pairs follow the map's iteration order.
                body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
            }
        }
        return body.toString();
    }

    /**
     * The app builds query strings without encoding: spaces and characters outside ASCII are
     * percent-encoded here, as UTF-8, before the url is sent.
     */
    static String encodeUrl(String url) throws IOException {
        StringBuilder out = new StringBuilder();
        // Works on the UTF-8 bytes, so é (C3 A9) becomes %C3%A9 and a space becomes %20; '%', '/',
        // '?', '&' and '=' are kept, so an already escaped url passes unchanged.
        for (byte b : url.getBytes(CHARSET)) {
            // Masking maps the signed byte to 0 to 255, so every byte of a multi-byte character is
            // 0x80 or above and is escaped.
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '|' || c == '\\' || c == '^' || c == '`' || c == '{' || c == '}') {
                out.append('%').append(String.format("%02X", c));
            } else {
                out.append((char) c);
            }
        }
        return out.toString();
    }
}
