package com.norrevo.extend.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 取消的点击事件
 */

class CancelClickListener implements View.OnClickListener {

    private final ExtCameraAc activity;

    CancelClickListener(ExtCameraAc activity) {

        this.activity = activity;

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.camera.startPreview();
        activity.btn_camera_capture.setVisibility(View.VISIBLE);
        activity.btn_camera_ok.setVisibility(View.INVISIBLE);
        activity.btn_camera_cancel.setVisibility(View.INVISIBLE);
        activity.btn_cancel_camera.setVisibility(View.VISIBLE);
        NBSEventTraceEngine.onClickEventExit();
    }
}
