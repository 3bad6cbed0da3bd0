package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

/**
 * Stand-in for EaseUI's chat row: one message in the chat list. A subclass inflates its layout
 * into the row; the base then finds the optional views R.id.timestamp (TextView), R.id.bubble
 * (the click target, else the whole row), R.id.progress_bar (ProgressBar) and R.id.msg_status
 * (ImageView), and the subclass its own.
 */
public abstract class EaseChatRow extends LinearLayout {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected TextView timeStampView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflatView();
        timeStampView = (TextView) findViewById(R.id.timestamp);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        onFindViewById();
    }

    /** Shows the message (called by the list for each row it shows). */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        if (timeStampView != null) {
            timeStampView.setText(DateFormat.format("MM-dd HH:mm", message.getMsgTime()));
        }
        (bubbleLayout != null ? bubbleLayout : this).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
        onSetUpView();
    }

    /** Has onUpdateView called on the main thread when the message being sent succeeds or fails. */
    protected void setMessageSendCallback() {
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateView();
            }

            @Override
            public void onError(int code, String error) {
                updateView();
            }

            @Override
            public void onProgress(int progress, String status) {
                updateView();
            }
        });
    }

    private void updateView() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onUpdateView();
            }
        });
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
