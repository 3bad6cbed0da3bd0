/*
 * All-friends contact tab that uses its own layout ids and takes its friends from AddressProxy
 * rather than from a request of its own. Pull-to-refresh calls getContactList, and so does the
 * fragment being shown again; both paths end in fetchData. The fetchData callback passes the
 * invite text and the parsed friends to the two-argument sycnbuildContactData, which rebuilds the
 * grouped list on the main thread.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.widget.TextView;

import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.common.view.brandview.SideBar;
import com.norrevo.carsourcecompile.main.address_list.AddressProxy;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsListener;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.extend.view.pullrefresh.PullToRefreshExpandableListView;
import com.example.zhihuangtongerqi.R;

/**
 * 全部好友
 * 
 */
public class AdsAllContactFragment extends AdsContactFragment {

	@Override
	public Object postView() {
		return R.layout.frag_contact_new_layout;
	}

	@Override
	public void findView() {
		this.mSide_bar = (SideBar) findView(R.id.mSide_bars);
		this.mLetter_tv = findFontTextView(R.id.letter_tvs);
		this.mContact_ptr_lv = (PullToRefreshExpandableListView) findView(R.id.mContact_ptr_lvs);
		mContact_ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.mContact_elv = this.mContact_ptr_lv.getRefreshableView();
		this.mNo_date_vs = (TextView) findView(R.id.no_date_vs_er_du);

		// The dialog is created, but nothing in this class shows it; the load paths only dismiss
		// it if it is showing.
		mDialog = new NetWorkProgressDialog(getActivity());
	}

	@Override
	public void init() {
		super.init();
		SimulationGestureUtil.simulationGesture(mContact_ptr_lv, getActivity());
	}

	@Override
	protected void getContactList(boolean isNeedProgress) {
		// The progress flag is ignored, and isShowDialog is not checked either.
		fetchData();
	}

	/**
	 * Refetches when the fragment is shown again, not when it becomes hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			fetchData();
		}
	}

	private void fetchData() {
		AddressProxy.instance().fetchMyFriendFriend(getActivity(), new AdsListener<AddressProxy.FriendTempData>() {

			@Override
			public void listener(AddressProxy.FriendTempData data) {
				// No data (a failed first sync) only ends the load.
				if (data == null) {
					mHandler.post(mLoadEnded);
					return;
				}
				// This overload posts its work to mHandler, so the lists are rebuilt on the main
				// thread whichever thread calls back.
				AdsAllContactFragment.this.sycnbuildContactData(data.msgContent, data.entyties);
			}
		});
	}
}
