package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the NetworkBench analytics SDK: the click and lifecycle traces record nothing.
 */
public class NBSEventTraceEngine {

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object owner) {
    }

    public static void onItemClickExit() {
    }

    public static void onPostCreateEvent(String name) {
    }

    public static void onPostResumeEvent(String name) {
    }
}
