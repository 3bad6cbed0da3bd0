/*
 * Passes an angle of 90 to the activity's attacher on every click, between the same click-trace
 * enter and exit calls the other clip listeners use.
 */
package com.norrevo.extend.view.picclip;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class RotateClickListener implements View.OnClickListener {

	final ExtPicClipAc activity;

	RotateClickListener(ExtPicClipAc activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.attacher.setRotateAngle(90);
		NBSEventTraceEngine.onClickEventExit();
	}

}
