/*
 * Answers a tapped group from the inherited group list with a confirmation dialog. onClickItem
 * passes the tapped NewGroupEntity to showDialog. showDialog fills the dialog's head view with the
 * group's image list and its name, and wires cancel and send buttons that each close the dialog.
 * The lifecycle overrides report each event to the tracing engine before handing off to the parent
 * activity.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.model.NewGroupEntity;
import com.norrevo.carsourcecompile.main.message.view.GroupHeadView;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 分享弹框点击群，弹出弹框-选择群；
 */
@NBSInstrumented
public class ShareSelectGroupActivity extends NewSelectOneGroupActivity implements TraceFieldInterface {

    @Override
    public void onClickItem(NewGroupEntity groupEntity) {
        showDialog(groupEntity);
    }


    private void showDialog(NewGroupEntity groupEntity){
        // The dialog is final so that both button listeners can dismiss it.
        final Dialog dialog=new Dialog(this,R.style.dialog);
        // Inflating into a new LinearLayout with attach set to true returns that wrapper. The
        // dialog's content is therefore the wrapper, and the layout's root keeps its layout
        // parameters.
        View view=LayoutInflater.from(this).inflate(R.layout.send_to_group_dialog, new LinearLayout(ShareSelectGroupActivity.this), true);
        dialog.setContentView(view);
        GroupHeadView headView= (GroupHeadView) view.findViewById(R.id.qun_head);
        FontTextView groupName= (FontTextView) view.findViewById(R.id.group_name);

        // The head view draws from the group's list of top images, and the name text comes from
        // the same entity.
        headView.showImageString(groupEntity.getTop_9_imgs());
        groupName.setText(groupEntity.getGroup_name());

        // The cancel view's id comes from a different R class than the other views in this dialog.
        FontTextView cancelTex= (FontTextView) view.findViewById(com.easemob.redpacketui.R.id.cancel);
        cancelTex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
               VdsAgent.onClick(this, v);
               NBSEventTraceEngine.onClickEventEnter(v, this);
               dialog.dismiss();
               NBSEventTraceEngine.onClickEventExit();
            }
        });

        FontTextView sendTex= (FontTextView) view.findViewById(R.id.send);
        // Send closes the dialog in the same way as cancel.
        sendTex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.show();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The event is reported with the class name before the parent's handling runs, and
        // onPostResume does the same.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop go to the application state monitor rather than the event trace engine.
        // Each is recorded with the class name before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
