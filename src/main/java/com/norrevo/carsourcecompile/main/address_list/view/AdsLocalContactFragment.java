/*
 * Neighbour contact tab that reuses the base fragment's grouping and display but binds its own
 * layout ids and fetches from the neighbours endpoint. Pull-to-refresh calls getContactList, which
 * sends a GET with peers 2 and passes a successful body to buildContactData. Parsing therefore
 * runs off the main thread, and the views update through the base handler. getSmsMessage returns
 * the invite text stored by the last parse.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.util.Log;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.common.view.brandview.SideBar;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.extend.view.pullrefresh.PullToRefreshExpandableListView;
import com.norrevo.net.netroid.DefaultRetryPolicy;
import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.Request;
import com.norrevo.net.netroid.request.StringRequest;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.HashMap;

/**
 * 邻里通讯录
 * 
 */
public class AdsLocalContactFragment extends AdsContactFragment {

	@Override
	public Object postView() {
		return R.layout.frag_contact_local_layout;
	}

	@Override
	public void findView() {
		this.mSide_bar = (SideBar) findView(R.id.mSide_barss_local);
		this.mLetter_tv = findFontTextView(R.id.letter_tvs_local);
		this.mContact_ptr_lv = (PullToRefreshExpandableListView) findView(R.id.mContact_local_lvss);
		mContact_ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.mContact_elv = this.mContact_ptr_lv.getRefreshableView();
		this.mNo_date_vs = (TextView) findView(R.id.no_date_vss_local);
		mDialog = new NetWorkProgressDialog(getActivity());
	}

	@Override
	public void init() {
		super.init();
		// The simulated gesture runs 300 ms after the adapter is set, whereas the all-friends tab
		// runs it at once.
		mContact_elv.postDelayed(new Runnable() {
			@Override
			public void run() {
				SimulationGestureUtil.simulationGesture(mContact_ptr_lv, getActivity());
			}
		}, 300);
	}

	@Override
	public void setEvent() {
		super.setEvent();
	}

	@Override
	protected void getContactList(boolean isNeedProgress) {
		// Unlike the base version, this one never shows the dialog, and neither the flag nor
		// isShowDialog is read.
		HashMap<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("key_word", "");
		parmas.put("relation_type", "3");
		parmas.put("peers", "2");
		StringRequest request = new StringRequest(Request.GET, Urls.getUrl("/friend/v2/neighbors", parmas), new Listener<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e("skk", "stringRequest success");
				buildContactData(result);
			}

		});
		// Uses the same retry settings as the base request: a 5000 ms timeout, 3 retries and a
		// backoff multiplier of 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
		NetWorking.getInstance(getActivity()).getQueue().add(request);
	}

	public String getSmsMessage() {
		// Null until a response with invite text has been parsed, and buildContactData may write
		// it from its worker thread.
		return mMsgContent;
	}

}
