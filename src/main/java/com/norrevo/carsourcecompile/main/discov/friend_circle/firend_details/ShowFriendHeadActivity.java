/*
 * Full-screen viewer for one head image, whose URL arrives in the "headimg" extra. All the work
 * happens in findView: it sets the layout and loads the URL into a PhotoView, or shows the default
 * head drawable when the URL is empty or missing. The lifecycle overrides only report to the
 * tracing agent before calling the base class.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.photos.PhotoView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ShowFriendHeadActivity extends BaseActivity implements TraceFieldInterface {
	private static final String TAG = "ShowFriendHeadActivity";
	@Override
	public void findView() {
		setContentView(R.layout.show_friend_head);
		// The extra can be null. FriendsDetailActivity passes origin_path, which stays null until
		// its detail response arrives.
		String headImg = getIntent().getStringExtra("headimg");
		Log.e(TAG,"head img url---->>"+ headImg);
		PhotoView photoView = (PhotoView) findViewById(R.id.img);
		// TextUtils.isEmpty treats both null and "" as empty, so either one leads to the default
		// drawable.
		if (!TextUtils.isEmpty(headImg)) {
			NetWorking.getInstance(this).img(headImg, photoView);
		} else {
			photoView.setBackgroundResource(R.drawable.head_img);
		}
	}

	/**
	 * No listeners are needed, since the view only displays the image.
	 */
	@Override
	public void setEvent() {
	}

	/**
	 * Nothing to load here, because findView already reads the extra and starts the image load.
	 */
	@Override
	public void initData() {
	}

	/**
	 * The tracing agent is notified first, then the base class runs.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		// Start and stop are reported to the application state monitor by class name before the
		// base class runs.
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
