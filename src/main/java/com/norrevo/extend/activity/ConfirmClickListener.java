package com.norrevo.extend.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 确认点击事件
 */

class ConfirmClickListener implements View.OnClickListener {

    final ExtCameraAc activity;

    ConfirmClickListener(ExtCameraAc activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.progressDialog = new ProgressDialog(activity);
        ProgressDialog progressDialog = activity.progressDialog;
        if (!(progressDialog instanceof ProgressDialog)) {
            progressDialog.show();
        } else {
            VdsAgent.showDialog(progressDialog);
        }
        new Thread(new ConfirmRunnable(this)).start();// 保存图片
        NBSEventTraceEngine.onClickEventExit();
    }
}
