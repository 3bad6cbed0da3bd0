/*
 * Shares an article into a chat group, using the parent activity's group list as the picker.
 * Picking a group opens a confirmation dialog showing that group's avatar and name. Confirming
 * reads the article as JSON from the launching intent's "model" extra and sends it to the group as
 * a top-line message. It then refreshes the conversation list and closes the statically held
 * detail screen and this activity. The lifecycle overrides only report events to the tracing agent
 * and then call the superclass.
 */
package com.norrevo.carsourcecompile.main.message.quan_zi_top_line.shareto_quanzi;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.common.chat.ChatProxy;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.NewSelectOneGroupActivity;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.model.NewGroupEntity;
import com.norrevo.carsourcecompile.main.message.quan_zi_top_line.TopLineDetailActivity;
import com.norrevo.carsourcecompile.main.message.quan_zi_top_line.TopLineModel;
import com.norrevo.carsourcecompile.main.message.view.GroupHeadView;
import com.example.zhihuangtongerqi.R;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ShareSelectGroupActivity extends NewSelectOneGroupActivity implements TraceFieldInterface {
    @Override
    public void onClickItem(final NewGroupEntity entity) {
        // A picked group is never sent to at once; the user must confirm it in the dialog first.
        showDialog(entity);
    }

    private void showDialog(final NewGroupEntity entity) {
        // The dialog and the entity are final because the two anonymous click listeners below
        // capture them.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        // With a non-null root and attachToRoot true, inflate returns the root, so view is the new
        // LinearLayout wrapping the layout, and the findViewById calls below search inside it.
        final View view = LayoutInflater.from(this).inflate(R.layout.send_to_group_dialog, new LinearLayout(this), true);
        dialog.setContentView(view);
        GroupHeadView headView = (GroupHeadView) view.findViewById(R.id.qun_head);
        FontTextView groupName = (FontTextView) view.findViewById(R.id.group_name);
        // The avatar is built from the entity's top_9_imgs value, and the label shows its group
        // name.
        headView.showImageString(entity.getTop_9_imgs());
        groupName.setText(entity.getGroup_name());
        // The cancel view is looked up with an id from com.easemob.redpacketui.R, so
        // send_to_group_dialog must contain a view with that id, or findViewById returns null and
        // setOnClickListener throws.
        FontTextView cancelTex = (FontTextView) view.findViewById(com.easemob.redpacketui.R.id.cancel);
        cancelTex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The two tracing hooks wrap each click, and the exit call at the end pairs with
                // the enter call here.
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        FontTextView sendTex = (FontTextView) view.findViewById(R.id.send);
        sendTex.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The article is read from the intent only when Send is tapped, so the extra must
                // still be on the launching intent at that point.
                String modelStr = getIntent().getStringExtra("model");
                TopLineModel model = ParseJsonUtil.parseResultJson(modelStr,TopLineModel.class,new Gson());
                // The message goes to the picked group's id and carries the article's title,
                // resume, image URL, article URL and share URL, in that order.
                ChatProxy.getInstance().chatManeger().sendTopLineMessage(entity.getGroup_id(), model.getTitle(),model.getResume(), model.getImage_url(), model.getArticle_url(), model.getShare_url());
                // The conversation list is refreshed right after sending, with this activity
                // passed in.
                ChatProxy.getInstance().getConversationManager().changeConversionList(ShareSelectGroupActivity.this);
                // The contact picker is held in a static field and may already be gone, hence the
                // null check; the field is cleared so the finished picker is not kept.
                if (TopLineDetailActivity.activity!=null){
                    TopLineDetailActivity.activity.finish();
                    TopLineDetailActivity.activity = null;
                }
                // Both screens are finished before the dialog is dismissed, and the tracing exit
                // hook runs last.
                finish();
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // dialog is declared as a Dialog, so it is shown through VdsAgent.showDialog.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the class name to the tracing agent before it calls the
        // superclass.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
