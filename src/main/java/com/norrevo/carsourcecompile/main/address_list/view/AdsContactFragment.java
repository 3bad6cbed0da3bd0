/*
 * Friend contact list: it loads friends, groups them by first letter into an expandable list with
 * a letter side bar, and opens a friend's detail screen on tap. Data comes in as raw JSON, through
 * buildContactData (parsed on a worker thread) or sycnbuildContactData(String) (on the caller's
 * thread), or as friends that are already parsed. Each path clears mGroupList and mChildList, sets
 * entity, refills the lists through transferModel2 and hands message 0 to mHandler, which updates
 * the adapter, side bar, footer count and empty view. findView must run before init and setEvent,
 * because both use the views it binds.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.common.view.brandview.SideBar;
import com.norrevo.carsourcecompile.main.address_list.adapter.AdsContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactListEntity;
import com.norrevo.carsourcecompile.main.address_list.model.SMSCallBack;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.extend.view.pullrefresh.PullToRefreshExpandableListView;
import com.norrevo.net.netroid.DefaultRetryPolicy;
import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.Request;
import com.norrevo.net.netroid.request.StringRequest;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友通讯录
 * 
 */
public class AdsContactFragment extends BaseFragment implements SideBar.OnTouchingLetterChangedListener, ExpandableListView.OnChildClickListener {

	/**
	 * Sets the group order and is the only set of first letters that is kept. transferModel2 adds
	 * groups in this order and drops any friend whose letter is not one of these exact strings;
	 * for example, a lowercase "a" or a null letter is dropped.
	 */
	protected String[] groups = { "*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
			"#" };

	public SideBar mSide_bar;

	protected TextView mLetter_tv;

	public PullToRefreshExpandableListView mContact_ptr_lv;

	public ExpandableListView mContact_elv;

	public TextView mNo_date_vs;

	protected NetWorkProgressDialog mDialog;

	protected View mLineView;

	/**
	 * The last parsed response. mHandler reads its friend list for the footer count, so every path
	 * sets it before message 0 is handled.
	 */
	protected NetContactListEntity entity;

	/**
	 * Contacts to mark as checked after each load; when the list is non-empty, mHandler runs
	 * reFreshAdapter.
	 */
	protected List<ContactEntity> mSelectedContacts;

	/**
	 * These two lists run in parallel and are shared with the adapter: mGroupList.get(i) is the
	 * letter for the friends in mChildList.get(i).
	 */
	protected List<String> mGroupList;
	public List<List<ContactEntity>> mChildList;
	private List<ContactEntity> mContactList;
	public AdsContactAdapter mContactAdapter;

	/** 是否显示获取通讯录的进度条 */
	protected boolean isShowDialog;

	/**
	 * Applies freshly built data to the views. Every build path fills mGroupList and mChildList,
	 * sets entity and then hands message 0 here, on the main thread.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("skk", "UI run......start");
			// The count is the raw friend list size, so it includes friends whose first letter
			// matched no group; no friend list counts 0.
			setCountTex("" + (entity.getFriend_list() == null ? 0 : entity.getFriend_list().size()));
			if (null != smsCallBack) {
				smsCallBack.getSms(mMsgContent);
			}
			mContactAdapter.notifyDataSetChanged();
			// Every group is expanded after each load, so the group indicator is removed.
			mContact_elv.setGroupIndicator(null);
			for (int i = 0; i < mContactAdapter.getGroupCount(); i++) {
				mContact_elv.expandGroup(i);
			}

			mSide_bar.setCharList(mGroupList);
			// The refresh indicator and dialog are closed here as well as in mLoadEnded, so both
			// the data and no-data outcomes end them.
			mContact_ptr_lv.onRefreshComplete();
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// The empty view follows the groups that were found, not the raw friends. For example,
			// two friends with letter "a" give a footer count of 2 but no groups, so the empty
			// view shows.
			if (mChildList.size() == 0) {
				mNo_date_vs.setVisibility(View.VISIBLE);
			} else {
				mNo_date_vs.setVisibility(View.GONE);
			}
			// Marks must be applied again after each rebuild, because transferModel2 creates new
			// ContactEntity objects and does not mark them checked.
			if (mSelectedContacts != null && mSelectedContacts.size() > 0) {
				reFreshAdapter();
			}
			// A hook for subclasses; it runs last so that it sees the finished lists and views.
			setDataToView();
		};
	};

	/**
	 * Optional receiver of the invite text after each load; it is set through setListener.
	 */
	public SMSCallBack smsCallBack;
	/**
	 * Invite text from the last response. In buildContactData it is also written on the worker
	 * thread.
	 */
	public String mMsgContent;

	/**
	 * User ids of friends that transferModel2 flags as default-selected; a null or empty list
	 * flags none.
	 */
	public List<String> mDefaultSelectedContact;
	public List<ContactEntity> mDefaultSelectedContacts;

	/**
	 * Binds the ids of the base layout. Each subclass with another layout overrides this whole
	 * method and must set the same fields, including the dialog.
	 */
	@Override
	public void findView() {

		this.mSide_bar = (SideBar) findView(R.id.mSide_bar);
		this.mLetter_tv = findFontTextView(R.id.letter_tv);
		this.mContact_ptr_lv = (PullToRefreshExpandableListView) findView(R.id.mContact_ptr_lv);
		mContact_ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.mContact_elv = this.mContact_ptr_lv.getRefreshableView();
		this.mNo_date_vs = (TextView) findView(R.id.no_date_vs);

		mDialog = new NetWorkProgressDialog(getActivity());

	}

	@Override
	public void setEvent() {
		this.mSide_bar.setOnTouchingLetterChangedListener(this);

		// Pull-to-refresh goes through the overridable getContactList, so each subclass refreshes
		// from its own source.
		mContact_ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

				getContactList(false);
			}
		});

		mContact_elv.setOnChildClickListener(this);

	}

	@Override
	public void init() {
		// The lists are created only here and handed to the adapter and side bar; later loads
		// clear and refill these same objects in place, so the adapter keeps seeing them.
		mGroupList = new ArrayList<String>();
		mChildList = new ArrayList<List<ContactEntity>>();
		mContactAdapter = new AdsContactAdapter(getActivity(), mGroupList, mChildList);
		mContact_elv.setAdapter(mContactAdapter);
		mSide_bar.setCharList(mGroupList);
		// The side text size is converted from a dimension resource to whole pixels, and the
		// fraction is dropped.
		mSide_bar.setSideTextSize((int) getActivity().getResources().getDimension(R.dimen.width15));
		mSide_bar.setPaintColor("#1081e0");
	}

	@Override
	public Object postView() {
		return R.layout.frag_contact_layout;
	}

	@Override
	public void onTouchingLetterChanged(int index, String s) {

		mLetter_tv.setVisibility(View.VISIBLE);
		mLetter_tv.setText(s);
		// The side bar was given mGroupList, so index is used directly as the group position to
		// scroll to.
		mContact_elv.setSelectedGroup(index);

	}

	@Override
	public void onComplete() {
		// Called when the touch on the side bar ends, which hides the letter overlay shown during
		// the drag.
		mLetter_tv.setVisibility(View.GONE);

	}

	/**
	 * 
	 * 名称：getContactList<br>
	 * 描述：获取好友列表
	 * 
	 * @param isNeedProgress
	 *            是否需要展示进度，为true表示需要，false反之
	 */
	protected void getContactList(boolean isNeedProgress) {

		// Only isShowDialog decides whether the dialog shows; the isNeedProgress argument is not
		// read.
		if (mDialog != null && isShowDialog)
			mDialog.show();

		// Fixed query values, sent unchanged on every call; the neighbour tab sends peers 2 to
		// another endpoint.
		HashMap<String, Object> parmas = new HashMap<String, Object>();

		parmas.put("key_word", "");
		parmas.put("relation_type", "3");
		parmas.put("peers", "0");
		StringRequest request = new StringRequest(Request.GET, Urls.getUrl("/friend/v1/list", parmas), new Listener<String>() {

			@Override
			public void onSuccess(String result) {
				Log.e("skk", "stringRequest success");

				// Only the success callback is given, and it hands the raw body on for parsing off
				// the main thread.
				buildContactData(result);
			}

		});
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
		NetWorking.getInstance(getActivity()).getQueue().add(request);

	}

	/**
	 * 
	 * 名称：buildContactData<br>
	 * 描述：构建联系人列表View
	 */
	public void buildContactData(final String result) {
		// Parsing runs off the main thread; the lists the adapter reads are rebuilt on it, through
		// mHandler. A response without "data" only ends the refresh indicator and the dialog.
		new Thread() {
			@Override
			public void run() {
				// jsonObjectData stays null if the body or "data" fails to parse. A missing
				// invite_friend_desc throws only after data has been read, so the list still
				// loads.
				JSONObject jsonObjectData = null;
				JSONObject jsonObject;
				try {
					jsonObject = NBSJSONObjectInstrumentation.init(result);
					jsonObjectData = jsonObject.getJSONObject("data");
					mMsgContent = jsonObjectData.getString("invite_friend_desc");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (null != jsonObjectData) {
					// Gson parsing stays on this worker thread; only the parsed result crosses to
					// the main thread.
					final NetContactListEntity parsed = ParseJsonUtil.parseResultJson(NBSJSONObjectInstrumentation.toString(jsonObjectData), NetContactListEntity.class, new Gson());
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mGroupList.clear();
							mChildList.clear();
							// Assigned on the main thread, just before the handler reads it for
							// the count.
							entity = parsed;
							// The parsed entity's invite text replaces the value read from the raw
							// JSON.
							mMsgContent = entity.getInvite_friend_desc();
							if (entity.getFriend_list() != null && entity.getFriend_list().size() > 0) {
								transferModel2(entity.getFriend_list(), mDefaultSelectedContact);
							}
							// Handled at once, so no layout meets the new lists before the adapter
							// is told of them.
							mHandler.dispatchMessage(mHandler.obtainMessage(0));
						}
					});
				} else {
					mHandler.post(mLoadEnded);
				}

			}
		}.start();
	}

	/**
	 * 
	 * 名称：sycnbuildContactData<br>
	 * 描述：构建联系人列表View
	 */
	public final void sycnbuildContactData(final String result) {
		// Does the same parse as buildContactData, but on the caller's thread, and clears the
		// lists before parsing. Message 0 is queued with sendEmptyMessage rather than handled at
		// once, so the views update on a later pass of the main loop.
		mGroupList.clear();
		mChildList.clear();
		JSONObject jsonObjectData = null;
		JSONObject jsonObject;
		try {
			jsonObject = NBSJSONObjectInstrumentation.init(result);
			jsonObjectData = jsonObject.getJSONObject("data");
			mMsgContent = jsonObjectData.getString("invite_friend_desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != jsonObjectData) {
			entity = ParseJsonUtil.parseResultJson(NBSJSONObjectInstrumentation.toString(jsonObjectData), NetContactListEntity.class, new Gson());
			mMsgContent = entity.getInvite_friend_desc();
			if (entity.getFriend_list() != null && entity.getFriend_list().size() > 0) {
				transferModel2(entity.getFriend_list(), mDefaultSelectedContact);
			}
			// Queued rather than dispatched, unlike the other two build paths.
			mHandler.sendEmptyMessage(0);
		} else {
			mHandler.post(mLoadEnded);
		}

	}

	/** Ends pull-to-refresh and closes the dialog when a response brings no data. */
	protected final Runnable mLoadEnded = new Runnable() {
		@Override
		public void run() {
			mContact_ptr_lv.onRefreshComplete();
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	};

	/**
	 * 
	 * 名称：sycnbuildContactData<br>
	 * 描述：构建联系人列表View
	 */
	public final void sycnbuildContactData(final String msgContent, final List<NetContactEntyty> friends) {
		// Builds entity from already parsed friends, with no JSON step, on the main thread, where
		// the adapter reads the lists. Null or empty friends leaves both lists cleared.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mGroupList.clear();
				mChildList.clear();
				mMsgContent = msgContent;
				entity = new NetContactListEntity();
				entity.setFriend_list(friends);
				entity.setInvite_friend_desc(msgContent);
				if (friends != null && friends.size() > 0) {
					transferModel2(friends, mDefaultSelectedContact);
				}
				mHandler.dispatchMessage(mHandler.obtainMessage(0));
			}
		});

	}

	/**
	 * Returns the live list that the adapter also reads, not a copy.
	 */
	public List<List<ContactEntity>> getChildList() {
		return mChildList;
	}

	@Override
	@Instrumented
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Reports the click to the analytics agent before it is handled.
		VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
		ContactEntity contactEntity;
		// The positions index mChildList directly, which matches the rows because the adapter was
		// built over the same lists.
		contactEntity = mChildList.get(groupPosition).get(childPosition);

		Intent intent = new Intent(getActivity(), FriendsDetailActivity.class);
		intent.putExtra("mobile", contactEntity.getFriend_mobile());
		// The cast holds because transferModel2 binds each ContactEntity to the NetContactEntyty
		// it came from.
		intent.putExtra("user_id", ((NetContactEntyty) contactEntity.getBindModel()).getUser_id());
		startActivity(intent);

		VdsAgent.handleClickResult(new Boolean(true));
		// Returning true consumes the click, so the list does no default handling.
		return true;
	}

	public void setListener(SMSCallBack smsCallBack) {
		this.smsCallBack = smsCallBack;
	}

	/**
	 * Converts friends into ContactEntity rows bucketed by first letter, then appends the buckets
	 * to mGroupList and mChildList in groups order; callers clear both lists first. For example,
	 * friends with letters B, A, B in that order give groups A then B, with B's two friends in
	 * response order.
	 */
	public void transferModel2(List<NetContactEntyty> entyties, List<String> defalutSelectList) {
		// The default ids go into a map used as a set, so each friend's check is a hash lookup
		// rather than a scan of the list.
		HashMap<String, String> userMap = new HashMap<String, String>();
		if (defalutSelectList != null) {
			if (defalutSelectList.size() > 0) {
				for (String chatID : defalutSelectList) {
					userMap.put(chatID, chatID);
				}
			}
		}

		HashMap<String, List<ContactEntity>> hashMap = new HashMap<String, List<ContactEntity>>();
		for (NetContactEntyty netContactEntyty : entyties) {
			ContactEntity contactEntity = new ContactEntity();
			String letter = netContactEntyty.getFirst_letter();
			contactEntity.setIs_real_name_verify(netContactEntyty.getIs_real_name_verify());
			contactEntity.setFirst_letter(letter);
			contactEntity.setFriend_mobile(netContactEntyty.getFriend_mobile());
			contactEntity.setName(netContactEntyty.getFriend_name());
			contactEntity.setPicUrl(netContactEntyty.getHead_image());
			contactEntity.setRelation(netContactEntyty.getRelation());
			contactEntity.setBindModel(netContactEntyty);
			contactEntity.setFriend_name_py(netContactEntyty.getFriend_name_py());
			contactEntity.setMutual_friend_desc(netContactEntyty.getMutual_friend_desc());
			contactEntity.setFriend_shop_name(netContactEntyty.getShop_name());
			contactEntity.setFriend_shop_image(netContactEntyty.getBackground());
			// Two carriage returns are appended to the city tag, and a null tag becomes the text
			// "null\r\r".
			contactEntity.setPlcae(netContactEntyty.getTag_city() + "\r\r");
			contactEntity.setSell_car(netContactEntyty.getTag_info());
			contactEntity.setChatId(netContactEntyty.getUser_id());
			if (userMap.containsKey(netContactEntyty.getUser_id())) {
				contactEntity.setIsDefaultSelected(true);
			}
			// Creates a bucket the first time a letter is seen; the map's order does not matter,
			// because output order comes from groups.
			if (!hashMap.containsKey(letter)) {
				List<ContactEntity> list = new ArrayList<ContactEntity>();
				hashMap.put(letter, list);
			}
			hashMap.get(letter).add(contactEntity);
		}
		// Letters that are not in groups, including null, are dropped here, so those friends count
		// in the footer but get no row.
		for (String str : groups) {
			if (hashMap.containsKey(str)) {
				mGroupList.add(str);
				mChildList.add(hashMap.get(str));
			}
		}
	}

	/**
	 * For each selected contact, marks every child with the same chat id as checked, on the UI
	 * thread, where the clicks change the selection. It then notifies the adapter there.
	 */
	private void reFreshAdapter() {
		mHandler.post(new Runnable() {
			public void run() {
				for (int i = 0; i < mSelectedContacts.size(); i++) {
					String chatID = mSelectedContacts.get(i).getChatId();
					for (int j = 0; j < mChildList.size(); j++) {
						int num = mChildList.get(j).size();
						for (int k = 0; k < num; k++) {
							String chatids = mChildList.get(j).get(k).getChatId();
							/*
							 * 判断该联系人是否被选中，在当前联系人对应的list标记它的位置
							 */
							if (chatids.equals(chatID)) {
								mChildList.get(j).get(k).setIsChecked(true);
							}
						}
					}
				}
				// The notification is posted again, so it runs on a later pass, after this marking
				// pass has ended.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mContactAdapter.notifyDataSetChanged();
					}
				});
			};
		});

	}

	/**
	 * Empty by default; mHandler calls it last after each load.
	 */
	protected void setDataToView() {

	}

	/**
	 * The footer created by the first setCountTex call; later counts are written into it.
	 */
	private FontTextView mCountTex;

	/**
	 * Only the first call adds a footer, and only when the list has no footer yet. Later calls set
	 * the count in that footer.
	 */
	protected void setCountTex(String countTex) {
		// With no activity attached, no view is built and the count is not shown.
		if (getActivity() != null) {
			// A new view is built on every call, but it is kept only when the list has no footer
			// yet.
			FontTextView textView = new FontTextView(getActivity());
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.height86));
			textView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.height15), 0, 0);

			String allContact = "共有" + countTex + "联系人";
			textView.setText(allContact);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setTextColor(Color.parseColor("#999999"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.width15));
			textView.setLayoutParams(lp);
			int count = mContact_elv.getFooterViewsCount();
			// Any footer already present, even one added elsewhere, blocks a new one. mCountTex
			// then stays null and the count is not updated.
			if (count < 1) { // 防止重复加载
				mContact_elv.addFooterView(textView);
				mCountTex = textView;
			} else if (mCountTex != null) {
				mCountTex.setText(allContact);
			}
		}
	}
}
