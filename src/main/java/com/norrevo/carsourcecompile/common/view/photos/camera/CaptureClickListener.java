/*
 * Handles the capture button of CustomCameraActivity and reads that activity's camera,
 * pictureCallback and buttons directly. With a camera, it requests a picture and switches the
 * buttons to the confirm and cancel state. Without one, it shows a short toast saying the camera
 * permission is off.
 */
package com.norrevo.carsourcecompile.common.view.photos.camera;

import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CaptureClickListener implements View.OnClickListener {

    final private CustomCameraActivity activity;

    CaptureClickListener(CustomCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.camera != null) {
            // The shutter and raw callbacks are null, so only the JPEG result goes to
            // pictureCallback.
            activity.camera.takePicture(null, null, activity.pictureCallback);

            // The capture button hides while the ok and cancel buttons appear, and
            // btn_cancel_camera leaves the layout entirely.
            activity.btn_camera_capture.setVisibility(View.INVISIBLE);
            activity.btn_camera_ok.setVisibility(View.VISIBLE);
            activity.btn_camera_cancel.setVisibility(View.VISIBLE);
            activity.btn_cancel_camera.setVisibility(View.GONE);
        } else {
            Toast toast = Toast.makeText(activity, "拍照权限未打开", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
