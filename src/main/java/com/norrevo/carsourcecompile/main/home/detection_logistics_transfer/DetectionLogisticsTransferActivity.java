/*
 * Shows a screen with three service agreements and three matching "apply" buttons for detection,
 * logistics and transfer. Tapping an agreement opens AgreementActivity with a title and a page
 * address passed as extras. Tapping an apply button fills one shared confirmation dialog, and
 * confirming it posts an application with a type code. The lifecycle overrides report each stage
 * to the NBS tracking engine before handing off to the base class. setEvent depends on findView
 * having already filled the six view fields.
 */
package com.norrevo.carsourcecompile.main.home.detection_logistics_transfer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

/**
 * 代办检测/物流/过户
 */
@NBSInstrumented
public class DetectionLogisticsTransferActivity extends BaseActivity implements View.OnClickListener,
		TraceFieldInterface {

	/**
	 * The first three views open the agreement pages and the last three start an application; all
	 * six share the onClick below.
	 */
	private TextView mDai_ban_jian_ce_tv;
	private TextView mDai_ban_wu_liu_tv;
	private TextView mDai_ban_gou_hu_tv;
	private TextView mApply_jian_ce_tv;
	private TextView mApply_wu_liu_tv;
	private TextView mApply_guo_hu_tv;
	/**
	 * The dialog and its three inner views are created together on the first showDialog call and
	 * then reused for every later application.
	 */
	private Dialog mDialog;
	private TextView mMessage_tv;
	private TextView mConfirm_tv;
	private TextView mCancel_tv;

	@Override
	public void findView() {
		setTitleViewText("代办检测/代办物流/代办过户");
		setContentView(R.layout.aty_detection_logistics_transfer_layout);
		mDai_ban_jian_ce_tv = (TextView) findViewById(R.id.mDai_ban_jian_ce_tv);
		mDai_ban_wu_liu_tv = (TextView) findViewById(R.id.mDai_ban_wu_liu_tv);
		mDai_ban_gou_hu_tv = (TextView) findViewById(R.id.mDai_ban_gou_hu_tv);
		mApply_jian_ce_tv = (TextView) findViewById(R.id.mApply_jian_ce_tv);
		mApply_wu_liu_tv = (TextView) findViewById(R.id.mApply_wu_liu_tv);
		mApply_guo_hu_tv = (TextView) findViewById(R.id.mApply_guo_hu_tv);
	}

	@Override
	public void setEvent() {
		mDai_ban_jian_ce_tv.setOnClickListener(this);
		mDai_ban_wu_liu_tv.setOnClickListener(this);
		mDai_ban_gou_hu_tv.setOnClickListener(this);
		mApply_jian_ce_tv.setOnClickListener(this);
		mApply_wu_liu_tv.setOnClickListener(this);
		mApply_guo_hu_tv.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// These two tracking calls are paired with onClickEventExit after the switch, so any new
		// case must fall through to that exit rather than return early.
		VdsAgent.onClick(this, v);
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the three agreement cases use this Intent; the apply cases ignore it and open the
		// dialog instead.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.mDai_ban_jian_ce_tv:
			intent.setClass(this, AgreementActivity.class);
			intent.putExtra("title", "代办检测服务协议");
			intent.putExtra("url", "https://docs.example/detection.html");
			startActivity(intent);
			break;
		case R.id.mDai_ban_wu_liu_tv:
			intent.setClass(this, AgreementActivity.class);
			intent.putExtra("title", "代办物流服务协议");
			intent.putExtra("url", "https://docs.example/logistics.html");
			startActivity(intent);
			break;
		case R.id.mDai_ban_gou_hu_tv:
			intent.setClass(this, AgreementActivity.class);
			intent.putExtra("title", "代办车务服务协议");
			intent.putExtra("url", "https://docs.example/transfer.html ");
			startActivity(intent);
			break;
		case R.id.mApply_jian_ce_tv:
			// The first argument is the type code sent to the server ("1" detection, "2"
			// logistics, "3" transfer); the second only fills in the dialog's message text.
			showDialog("1", "检测");
			break;
		case R.id.mApply_wu_liu_tv:
			showDialog("2", "物流");
			break;
		case R.id.mApply_guo_hu_tv:
			showDialog("3", "过户");
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void showDialog(final String type, String serviceName) {
		// The null check means the inflation and lookups happen once; after that only the text and
		// listeners change.
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.contactdialog);
			mDialog.setContentView(R.layout.dialog_agreement_layout);
			mMessage_tv = (TextView) mDialog.findViewById(R.id.dialog_content);
			mConfirm_tv = (TextView) mDialog.findViewById(R.id.mConfirm_tv);
			mCancel_tv = (TextView) mDialog.findViewById(R.id.mCancel_tv);
		}
		mMessage_tv.setText("您点击“确定”按钮后，我们会打电话与您联系，请保持电话畅通，您将获得代办" + serviceName + "的费用和手续方面的信息。谢谢！");
		// Both listeners are replaced on every call, so confirm always submits the type from the
		// most recent click, for example "2" after tapping the logistics button.
		mConfirm_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The application is submitted first and the dialog is dismissed afterwards, in
				// the same click.
				submitApply(type);
				mDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mCancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// mDialog is declared as Dialog and is non-null here, so the test takes the else branch
		// and the dialog is shown through VdsAgent.showDialog.
		if (!(mDialog instanceof Dialog)) {
			mDialog.show();
		} else {
			VdsAgent.showDialog(mDialog);
		}
	}

	private void submitApply(String checked) {
		// user_id and auth_code come from the application's shared store and fall back to the
		// given default when a key is missing; "types" carries the code chosen in onClick.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", CarSourceApplication.getApplication().getShare().getString("user_id", ""));
		params.put("auth_code", CarSourceApplication.getApplication().getShare().getString("auth_code", ""));
		params.put("types", checked);
		NetWorking.getInstance(this).post(Urls.BASE_URL + "/apply/v1/apply", params,
				new CarSourceCompileListener(DetectionLogisticsTransferActivity.this) {
					// Only success is overridden, so failures are left to
					// CarSourceCompileListener's own handling; super.success runs before the
					// confirmation toast.
					@Override
					public void success(String result) {
						super.success(result);
						showToast("您已经提交申请,我们的客服会稍后与您联系,请保持电话畅通");
					}
				});
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle hook reports to the tracking engine first and then calls the base
		// implementation.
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
