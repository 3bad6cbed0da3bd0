/*
 * A variant of the friend-sharing screen that keeps only the ll_ishow child with id
 * R.id.sharelayout visible and hides every other child, after the parent has built its views. The
 * lifecycle overrides report start, stop, post-create and post-resume to the tracing agent by
 * class name, then call the parent.
 */
package com.norrevo.carsourcecompile.main.address_list.share;

import android.os.Bundle;
import android.view.View;

import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AdsFriendShareUiActivity extends AdsFriendActivity implements TraceFieldInterface {

	@Override
	public void findView() {
		super.findView();
		// Only direct children are checked, and the container itself stays visible, whereas the
		// lite variant hides the whole container.
		for (int i = 0; i < ll_ishow.getChildCount(); i++) {
			if (ll_ishow.getChildAt(i).getId() != R.id.sharelayout) {
				ll_ishow.getChildAt(i).setVisibility(View.GONE);
			}
		}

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
