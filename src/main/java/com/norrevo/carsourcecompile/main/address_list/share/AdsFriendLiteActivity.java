/*
 * A variant of the friend-sharing screen that reuses the parent's screen but hides the ll_ishow
 * container once the parent has looked up its views. Each lifecycle override reports the event to
 * the tracing agent by class name, then hands on to the parent.
 */
package com.norrevo.carsourcecompile.main.address_list.share;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AdsFriendLiteActivity extends AdsFriendActivity implements TraceFieldInterface {
	@Override
	public void findView() {
		// Hiding comes after super.findView() so that it acts on the view the parent has just
		// looked up.
		super.findView();
		ll_ishow.setVisibility(View.GONE);
	}

	@Override
	public void onPostCreate(Bundle bundle) {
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
