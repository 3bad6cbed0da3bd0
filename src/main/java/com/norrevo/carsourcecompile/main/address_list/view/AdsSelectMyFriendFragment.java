/*
 * Friend picker: shows the friend list with SelectMemberAdapter, toggles tapped contacts in and
 * out of mSelectedContacts, and reports each change and the loaded list to an AdsPatchListener.
 * init builds the lists and adapter and starts the load with the progress dialog. After the base
 * setDataToView fills the lists, the override flattens the groups and passes them to complete.
 * refreshadapter lets outside code set a contact's check state by mobile number, posting the work
 * to a main-thread handler that also redraws the list.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsPatchListener;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.share.AdsFriendActivity;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.NewSelectOneGroupActivity;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter.SelectMemberAdapter;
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

public class AdsSelectMyFriendFragment extends AdsContactFragment implements ExpandableListView.OnChildClickListener {

	/**
	 * onChildClick calls this without a null check, so setListener must run before a contact that
	 * is not default-selected is tapped.
	 */
	private AdsPatchListener mListener;

	/**
	 * Created lazily in both init and getSelectedContacts, so callers can read it before init has
	 * run.
	 */
	private List<ContactEntity> mSelectedContacts;

	@Override
	public void init() {

		// Pull-to-refresh is disabled; the list loads from the getContactList call at the end of
		// init.
		mContact_ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);

		mGroupList = new ArrayList<>();
		mChildList = new ArrayList<>();
		mSide_bar.setCharList(mGroupList);
		mSide_bar.setSideTextSize((int) getActivity().getResources().getDimension(R.dimen.width15));
		mSide_bar.setPaintColor("#1081e0");

		mContactAdapter = new SelectMemberAdapter(getActivity(), mGroupList, mChildList);

		mContact_elv.setAdapter(mContactAdapter);

		if (mSelectedContacts == null)
			mSelectedContacts = new ArrayList<ContactEntity>();
		mContact_elv.setOnChildClickListener(this);

		// Makes getContactList show mDialog for this first load.
		isShowDialog = true;
		getContactList(true);

	}

	@Override
	@Instrumented
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
		ContactEntity contactEntity = mChildList.get(groupPosition).get(childPosition);
		if (contactEntity.isDefaultSelected()) {
			VdsAgent.handleClickResult(new Boolean(false));
			return false;
		} else if (contactEntity.isChecked()) {
			contactEntity.setIsChecked(false);
			// The index is read before remove; after removal, indexOf would give -1. Both calls
			// match by equals.
			int index = mSelectedContacts.indexOf(contactEntity);
			mSelectedContacts.remove(contactEntity);
			mListener.selected(contactEntity, AdsFriendActivity.DELETE_CONTACT, index);
			
		} else {
			contactEntity.setIsChecked(true);
			mSelectedContacts.add(contactEntity);
			mListener.selected(contactEntity, AdsFriendActivity.ADD_CONTACT, mSelectedContacts.size());
			
		}
		
		mContactAdapter.notifyDataSetChanged();
		VdsAgent.handleClickResult(new Boolean(false));
		return false;
	}

	public void setListener(AdsPatchListener listener) {
		mListener = listener;
	}

	public void notifyDataChange() {
		mContactAdapter.notifyDataSetChanged();
	}

	public ExpandableListView getContactElv() {
		return mContact_elv;
	}

	/**
	 * Inflates a header whose frame opens NewSelectOneGroupActivity when tapped.
	 */
	private View getHeaderView() {
		View view = LayoutInflater.from(getActivity()).inflate(com.example.zhihuangtongerqi.R.layout.launch_group_header, null);
		FrameLayout frameLayout = (FrameLayout) view.findViewById(com.example.zhihuangtongerqi.R.id.select_group_head);
		frameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(getActivity(), NewSelectOneGroupActivity.class);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return view;
	}

	public List<ContactEntity> getSelectedContacts() {
		if (mSelectedContacts == null)
			mSelectedContacts = new ArrayList<ContactEntity>();
		return mSelectedContacts;
	}

	@Override
	protected void getContactList(boolean isNeedProgress) {
		// Relation type "1" with peers "0" asks for friends, not peers. The dialog shows only when
		// mDialog exists and isShowDialog is set, and isNeedProgress is not read.
		String url = null;
		if (mDialog != null && isShowDialog)
			mDialog.show();
		HashMap<String, Object> parmas = new HashMap<String, Object>();
		parmas.put("key_word", "");
		parmas.put("relation_type", "1");
		parmas.put("peers", "0");

		url = Urls.getUrl("/friend/v1/list", parmas);

		StringRequest stringRequest = new StringRequest(Request.GET, url,
				new Listener<String>() {
					@Override
					public void onSuccess(String response) {
						Log.e("skk", "stringRequest success");
						buildContactData(response);
					}

				});
		
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
		NetWorking.getInstance(getActivity()).getQueue().add(stringRequest);

	}

	/**
	 * For each group, finds the first child whose mobile equals the entity's, sets its check
	 * state, and adds or removes the passed entity itself, not the list's copy. break leaves only
	 * the inner loop, so a match in every group is handled. Nothing is done, and no redraw
	 * happens, while mChildList is empty.
	 */
	public void refreshadapter(final ContactEntity entity, final boolean isCheck) {
		
		// Runs on the main thread, where the adapter and the clicks use the same lists.
		handlers.post(new Runnable(){
			public void run() {
				if (mChildList.size() > 0) {
					
					int mGroupSize = mChildList.size();

					for (int i = 0; i < mGroupSize; i++) {
						
						int mfridsize = mChildList.get(i).size();

						for (int j = 0; j < mfridsize; j++) {

							if (mChildList.get(i).get(j).getFriend_mobile().equals(entity.getFriend_mobile())) {

								mChildList.get(i).get(j).setIsChecked(isCheck);

								if (isCheck) {
									mSelectedContacts.add(entity);
								} else {
									mSelectedContacts.remove(entity);
								}

								break;
							}

						}

					}
							
					
					  // The adapter is refreshed through the handler.
					  handlers.sendEmptyMessage(0);	
				} 
				
			};
			
		});
	}
	
	/**
	 * Created with the fragment, so it runs on the thread that constructs it. Any message it
	 * receives redraws the adapter.
	 */
	private  Handler handlers = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mContactAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void setDataToView() {
		super.setDataToView();
		// complete receives a new flat list in group order, while the entity objects inside it are
		// the same ones as in mChildList.
		if (mListener != null) {
			List<ContactEntity> all = new ArrayList<ContactEntity>();
			for (List<ContactEntity> list : mChildList) {

				all.addAll(list);
			}
			mListener.complete(all);
		}
	};

}
