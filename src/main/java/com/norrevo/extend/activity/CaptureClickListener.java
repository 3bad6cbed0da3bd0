package com.norrevo.extend.activity;

import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 拍照点击事件
 */

class CaptureClickListener implements View.OnClickListener {

    private final ExtCameraAc activity;

    CaptureClickListener(ExtCameraAc activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (activity.camera != null) {
            activity.camera.takePicture(null, null, activity.pictureCallback);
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
