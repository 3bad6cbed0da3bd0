/*
 * Compresses the picture to JPEG at quality 90 and posts it, Base64 encoded and together with the
 * app key, as a form to the OCR service. The fields of the answer's "data" object are collected
 * into a map, and the listener hands that map to the callback in onFinish.
 */
package com.norrevo.otherservices.ocr_vehicle;

import android.graphics.Bitmap;
import android.util.Base64;

import com.norrevo.net.netroid.Listener;
import com.norrevo.net.network.NetWorking;
import com.norrevo.otherservices.ocr_vehicle.constant.HttpSchema;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a vehicle licence picture through the OCR web service that AppConfiguration names. The
 * fields it reads (such as "field_vin") come back on the main thread; the map is empty when the
 * service reads nothing or can't be reached.
 */
public class OsOcrVehicle {

    private static final String PATH = "/ocr/v1/vehicle";

    public interface OcrCallBack {
        void ocr(Map<String, String> map);
    }

    public static void asynOcr(Bitmap bitmap, final OcrCallBack callBack) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", AppConfiguration.APP_KEY);
        // NO_WRAP keeps line breaks out of the encoded form field.
        params.put("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        String url = (AppConfiguration.IS_HTTPS ? HttpSchema.CLOUDAPI_HTTPS : HttpSchema.CLOUDAPI_HTTP)
                + AppConfiguration.APP_HOST + PATH;
        NetWorking.getInstance(null).post(url, params, new Listener<JSONObject>() {
            private final Map<String, String> mFields = new HashMap<String, String>();

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // Fields are kept only when err_no reads as "0" and data is an object; optString
                // turns numbers and other values into text.
                if ("0".equals(response.optString("err_no")) && data != null) {
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        mFields.put(key, data.optString(key));
                    }
                }
            }

            // onFinish follows both success and error, so the callback is called once in either
            // case, with an empty map after an error.
            @Override
            public void onFinish() {
                callBack.ocr(mFields);
            }
        });
    }
}
