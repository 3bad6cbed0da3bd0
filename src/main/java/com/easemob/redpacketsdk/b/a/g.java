package com.easemob.redpacketsdk.b.a;

import android.content.Context;

import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.NetroidError;
import com.norrevo.net.network.NetWorking;

import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the red-packet service's requests: fetches the JSON answer, hands it to the subclass's
 * a(JSONObject), and passes what that makes of it, a(result) or c(code, message), on to the
 * caller's callback on the main thread.
 */
public abstract class g<T> {

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(String code, String message);
    }

    protected final Context mContext;
    private Callback<T> mCallback;

    public g(Context context) {
        mContext = context;
        RPPreferenceManager.init(context);
    }

    /**
     * Sends the request: a GET of url, or a form POST of params when there are any.
     */
    public void request(String url, Map<String, String> params, Callback<T> callback) {
        mCallback = callback;
        Listener<JSONObject> listener = new Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                a(response);
            }

            @Override
            public void onError(NetroidError error) {
                c("", error.getMessage());
            }
        };
        if (params == null) {
            NetWorking.getInstance(mContext).get(url, listener);
        } else {
            NetWorking.getInstance(mContext).post(url, params, listener);
        }
    }

    /**
     * Reads the service's answer and reports a(result) or c(code, message).
     */
    protected abstract void a(JSONObject response);

    protected void a(T result) {
        if (mCallback != null) {
            mCallback.onSuccess(result);
        }
    }

    protected void c(String code, String message) {
        if (mCallback != null) {
            mCallback.onError(code, message);
        }
    }
}
