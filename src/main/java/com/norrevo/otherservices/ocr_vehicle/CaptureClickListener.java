/*
 * Click handler for the capture button, working directly on the fields of the OsOcrCameraAc it was
 * built with. With no camera it shows a toast and stops. Otherwise it calls takePicture with the
 * activity's pictureCallback, hides both buttons and shows a progress dialog. A background thread
 * then waits one second, calls saveImageToFile and sends message 1 to the activity's handler. Both
 * paths call onClickEventExit before returning.
 */
package com.norrevo.otherservices.ocr_vehicle;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 拍照
 */

class CaptureClickListener implements View.OnClickListener {
    final
    OsOcrCameraAc activity;

    CaptureClickListener(OsOcrCameraAc activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (activity.camera == null) {
            VdsAgent.showToast(Toast.makeText(activity, "拍照权限未打开", Toast.LENGTH_SHORT));
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        activity.camera.takePicture(null, null, activity.pictureCallback);
        activity.btn_camera_capture.setVisibility(View.INVISIBLE);
        activity.btn_cancel_camera.setVisibility(View.GONE);
        // Each click stores a new dialog in the activity's field, replacing any earlier one.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle("保存图片中...");
        VdsAgent.showDialog(activity.progressDialog);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The one-second pause runs off the UI thread, and saveImageToFile still runs
                    // if the sleep is interrupted.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.saveImageToFile();
                // Message 1 is sent only after saveImageToFile returns.
                activity.handler.sendEmptyMessage(1);
            }
        }).start();
        NBSEventTraceEngine.onClickEventExit();
    }
}
