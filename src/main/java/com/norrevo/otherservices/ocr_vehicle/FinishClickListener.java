/*
 * Click handler that calls finish on the OsOcrCameraAc it was built with, placed between the
 * NBSEventTraceEngine enter and exit calls.
 */
package com.norrevo.otherservices.ocr_vehicle;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 关闭拍照页面
 */

class FinishClickListener implements View.OnClickListener {

    final
    OsOcrCameraAc activity;

    FinishClickListener(OsOcrCameraAc activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }

}
