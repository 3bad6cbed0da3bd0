/*
 * Closes the clipping activity on click. The click agent hook runs first, and the click-trace
 * enter and exit calls bracket the body.
 */
package com.norrevo.extend.view.picclip;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FinishClickListener implements View.OnClickListener{
	
	final ExtPicClipAc activity;

	FinishClickListener(ExtPicClipAc activity) {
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
