/*
 * Lets the user pick contacts from a list fetched from the friend-list endpoint, and keeps the
 * picks in mSelectedContacts. init creates the group and child lists, shares them with the side
 * bar and a SelectMemberAdapter, then calls getContactList, whose response goes to
 * buildContactData. A tap goes through onChildClick, which toggles the contact and reports it to
 * the SelectedListener. refreshadapter applies the same toggle from outside, matching contacts by
 * friend mobile. setListener must be called before the first tap, because the listener is used
 * without a null check.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.view.AdsContactFragment;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter.SelectMemberAdapter;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.utils.SelectedListener;
import com.norrevo.extend.R;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.net.netroid.DefaultRetryPolicy;
import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.Request;
import com.norrevo.net.netroid.request.StringRequest;
import com.norrevo.net.network.NetWorking;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择群成员fragment 兼容打开群好友fragment
 */
public class SelectGroupContactFragment extends AdsContactFragment implements ExpandableListView.OnChildClickListener {

	// 已选中的群联系人实体，与选择的联系人卡片对应
	private List<ContactEntity> mSelectedContacts;

	// 已选中的接口
	private SelectedListener mListener;
	public View topView;

	@Override
	public void init() {
		// Pull-to-refresh is switched off, so the list is filled only by the request started at
		// the end of init.
		mContact_ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
		// The side bar and the adapter hold these same list objects, so the lists must exist
		// before they are handed over. Whatever later fills them appears after
		// notifyDataSetChanged.
		mGroupList = new ArrayList<String>();
		mChildList = new ArrayList<List<ContactEntity>>();
		mSide_bar.setCharList(mGroupList);
		mSide_bar.setSideTextSize((int) getActivity().getResources().getDimension(R.dimen.width15));
		mSide_bar.setPaintColor("#1081e0");
		mContactAdapter = new SelectMemberAdapter(getActivity(), mGroupList, mChildList);
		mContact_elv.setAdapter(mContactAdapter);

		// The list is created only while it is still null, so picks made before a repeated init
		// are kept.
		if(mSelectedContacts == null) {
			mSelectedContacts = new ArrayList<ContactEntity>();
		}

		mContact_elv.setOnChildClickListener(this);

		// Makes getContactList show the progress dialog for this first load.
		isShowDialog = true;

		getContactList(true);
	}


	@Instrumented
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
		// The tapped contact is read from the same child lists the adapter draws. A
		// default-selected contact is left unchanged and the click is reported as unhandled.
		ContactEntity bean = mChildList.get(groupPosition).get(childPosition);

		//不能更改默认选择中的申请状态
		if(bean.isDefaultSelected()){
			VdsAgent.handleClickResult(new Boolean(false));
			return false;
		}else {
			if (bean.isChecked()) {
				bean.setIsChecked(false);
				// The index is read before removal, so the listener gets the slot the contact
				// held. With picks A, B and C, unchecking A reports (bean, 0, 0). A contact that
				// is not in the list reports -1.
				int i = mSelectedContacts.indexOf(bean);
				mSelectedContacts.remove(bean);
				// 取消选中回调
				mListener.selected(bean, 0, i);
			} else {
				bean.setIsChecked(true);
				// After the append, the listener gets the new size, which is the 1-based position
				// of the pick. Checking a contact while two are already picked reports (bean, 1,
				// 3).
				mSelectedContacts.add(bean);
				// 选中回调
				mListener.selected(bean, 1, mSelectedContacts.size());
			}

			// Redraws the rows so each check mark follows its entity's flag.
			mContactAdapter.notifyDataSetChanged();
			VdsAgent.handleClickResult(new Boolean(false));
		}
		return false;
	}

	/**
	 * 设置已选中接口
	 * @param listener
	 */
	public void setListener(SelectedListener listener) {
		this.mListener = listener;
	}

	/**
	 * 外部方法，通知getView刷新
	 */
	public void notifyDataChange() {
		mContactAdapter.notifyDataSetChanged();
	}

	/**
	 * 外部方法，获取ContactElv
	 * @return
	 */
	public ExpandableListView getContactElv() {
		return mContact_elv;
	}

	//进入选择已有群组的头部
	private View getHeaderView(){
		// The header's clickable frame starts NewSelectOneGroupActivity.
		View headerView= LayoutInflater.from(getActivity()).inflate(com.example.zhihuangtongerqi.R.layout.launch_group_header, null);
		FrameLayout newGroup=(FrameLayout) headerView.findViewById(com.example.zhihuangtongerqi.R.id.select_group_head);
		newGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent i=new Intent(getActivity(),NewSelectOneGroupActivity.class);
				startActivity(i);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return headerView;
	}

	public List<ContactEntity> getSelectedContacts() {
		// Created on demand, so callers get an empty list rather than null, even before init.
		if(mSelectedContacts == null) {
			mSelectedContacts = new ArrayList<ContactEntity>();
		}
		return mSelectedContacts;
	}

	@Override
	protected void getContactList(boolean isNeedProgress) {

		if (mDialog != null && isShowDialog)
			mDialog.show();
		// The query is fixed: an empty keyword, relation_type "1" and peers "0".
		HashMap<String,Object> parmas=new HashMap<String,Object>();
		parmas.put("key_word", "");
		parmas.put("relation_type", "1");
		parmas.put("peers", "0");
		StringRequest stringRequest = new StringRequest(Request.GET, Urls.getUrl("/friend/v1/list", parmas),
				new Listener<String>() {

					@Override
					public void onSuccess(String data) {
						Log.e("skk", "stringRequest success");
						// The raw response string goes to the inherited buildContactData.
						buildContactData(data);
					}
				});

		// Each try waits up to 5000 ms, and a failed request is retried up to 3 times.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				5000,
				3,
				1.0F));
		NetWorking.getInstance(getActivity()).getQueue().add(stringRequest);
	}


	/**
	 * 刷新adapter
	 *现在只有刷新状态会回调，所以通过手机。短间隔，不再对比其他
	 * @param xingongbean
	 * @param isCheck
	 */
	public void refreshadapter(final ContactEntity xingongbean, final boolean isCheck){
		// Runs on the UI thread, where the clicks change the same lists.
		handlers.post(new Runnable() {
			@Override
			public void run() {
				// Rows are matched by friend mobile. The break stops only the scan of the current
				// group, so a contact listed in two groups is updated in both and added twice. It
				// is the passed-in entity, not the matched row, that is added to or removed from
				// mSelectedContacts.
				if(mChildList.size()>0){
					for (int j = 0; j < mChildList.size(); j++) {
						int count=mChildList.get(j).size();
						for (int k = 0; k < count; k++) {
							if(!mChildList.get(j).get(k).getFriend_mobile().equals(xingongbean.getFriend_mobile())){
								continue;
							}
							mChildList.get(j).get(k).setIsChecked(isCheck);
							if(isCheck){
								mSelectedContacts.add(xingongbean);
							}else{
								mSelectedContacts.remove(xingongbean);
							}
							break;
						}
					}
					// A redraw is requested only when there were child lists to search.
					handlers.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. It refreshes the adapter for
	 * any message it receives.
	 */
	private Handler handlers=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mContactAdapter.notifyDataSetChanged();
		}
	};
}
