package com.norrevo.net.netroid;

/**
 * Callbacks of a request. The queue calls them on the main thread, in this order: onPreExecute,
 * then onSuccess or onError, then onFinish. A synchronous request calls them on its own thread.
 */
public abstract class Listener<T> {

    public void onPreExecute() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }
}
