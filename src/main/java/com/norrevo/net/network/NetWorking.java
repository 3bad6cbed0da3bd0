package com.norrevo.net.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.Request;
import com.norrevo.net.netroid.RequestQueue;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.netroid.request.JsonObjectRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's one entry to the network: JSON GET and POST requests, images into NetworkImageViews,
 * and the queue for other requests. A process-wide instance; the first non-null context is kept.
 */
public class NetWorking {

    private static final String DRAWABLE = "drawable://";
    private static final String SDCARD = "sdcard://";

    private static NetWorking mInstance;

    private Context mContext;
    private final RequestQueue mQueue = new RequestQueue();
    private final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private NetWorking() {
    }

    public static synchronized NetWorking getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetWorking();
        }
        if (mInstance.mContext == null && context != null) {
            mInstance.mContext = context.getApplicationContext();
        }
        return mInstance;
    }

    /**
     * Headers sent with every later request; they replace the ones set before.
     */
    public void globalHead(Map<String, String> heads) {
        mQueue.setGlobalHeaders(heads);
    }

    public void get(String url, Listener<JSONObject> listener) {
        mQueue.add(new JsonObjectRequest(Request.GET, url, null, listener));
    }

    public void post(String url, Map<String, String> params, Listener<JSONObject> listener) {
        mQueue.add(new JsonObjectRequest(Request.POST, url, params, listener));
    }

    /**
     * A GET on the calling thread, which must not be the main one; the listener runs before this
     * returns.
     */
    public void syncGet(String url, Listener<JSONObject> listener) {
        mQueue.addSync(new JsonObjectRequest(Request.GET, url, null, listener));
    }

    public RequestQueue getQueue() {
        return mQueue;
    }

    /**
     * Shows the image at uri: an http(s) url, "sdcard://" and a file path, or "drawable://" and a
     * resource id. An empty uri leaves the default image.
     */
    public void img(final String uri, final NetworkImageView view) {
        view.setImageUrl(uri);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (uri.startsWith(DRAWABLE)) {
            view.setImageResource(Integer.parseInt(uri.substring(DRAWABLE.length())));
            return;
        }
        Bitmap cached = mImageCache.get(uri);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (uri.startsWith(SDCARD)) {
            Bitmap bitmap = BitmapFactory.decodeFile(uri.substring(SDCARD.length()));
            if (bitmap != null) {
                mImageCache.put(uri, bitmap);
                view.setImageBitmap(bitmap);
            }
            return;
        }
        mQueue.fetchBytes(uri, new Listener<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    return;
                }
                mImageCache.put(uri, bitmap);
                if (uri.equals(view.getImageUrl())) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }
}
