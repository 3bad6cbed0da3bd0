/*
 * Shows the information screen for either a one-to-one chat or a group chat, chosen by the "type"
 * extra, and lets the user browse members, add or remove members, rename or leave a group, and
 * toggle do-not-disturb and pin-to-top. For a group, getGroupInfo fetches the group on a worker
 * thread and mHandler carries the result back to the main thread. requestAllUserInfo then loads
 * the first page of members into mList, which MyGridAdapter renders with the owner first. For a
 * single chat, requestUser_Info fills the same grid. The two switches only change local flags;
 * onBackPressed compares them with the state held by HandleChatMessage and sends server requests
 * for whatever changed.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.chat.ChatProxy;
import com.norrevo.carsourcecompile.common.chat.CyChatGroupManager;
import com.norrevo.carsourcecompile.common.chat.CyConversationManager;
import com.norrevo.carsourcecompile.common.chat.MessageChange;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontButtonView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.AddressProxy;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendCallBack;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.home.car_res.view.ExGridView;
import com.norrevo.carsourcecompile.main.message.NewMessageRefreshContro;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.adapter.MyGridAdapter;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.ChatMemsNetModel;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.UserInfoNetModel;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntityList;
import com.norrevo.carsourcecompile.main.message.util.HandleChatMessage;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群聊信息和单聊信息在同一布局，根据添加的标记区分是群聊还是单聊
 */
@NBSInstrumented
public class ChatMemMessageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, TraceFieldInterface {
	//修改群昵称的requestCode
	public static final int REQUEST_CODE = 1;
	/**
	 * Result code that QunNickSetActivity must return for onActivityResult to apply the new group
	 * name; any other result code is ignored.
	 */
	public static final int QUN_NICK_SET = 2;
	//群成员首次请求数量
	public static final int SHOW_MEMBER_COUNT = 48;

	/**
	 * Points at the live instance so that createGroupChat and inviteUser callbacks, which run with
	 * the contact picker as the current activity, can finish this screen; onDestroy clears it only
	 * if it still refers to this instance.
	 */
	public static ChatMemMessageActivity activity = null;
	private List<ContactEntity> moreList;
	/**
	 * Backing list of the grid. For a group it holds the owner at index 0 followed by the other
	 * members of the first page, and it is rebuilt in place on each member reload.
	 */
	private ArrayList<ContactEntity> mList;
	private ExGridView mem_grid;
	private MyGridAdapter adapter;
	private FontTextView qun_nick;
	private FontButtonView del_but;
	private String mChatId;
	private List<String> mMembers;
	private RelativeLayout rela_nick;
	private String mGroupName;
	private EMGroup mGroup;
	/**
	 * Member ids passed to the contact picker and to the full member list screen. In a group it
	 * comes from the server's all_member list; in a single chat it holds the users returned by
	 * requestUser_Info.
	 */
	private List<String> mMemberIds;
	private ImageView switchView;//勿扰开关
	/**
	 * Pending do-not-disturb state shown by switchView. It is seeded from HandleChatMessage in
	 * initData and only reaches the server in switchDisturb.
	 */
	private boolean IS_DISTURB = false;//当前是否勿扰
	private FontTextView mMemCount;//全部成员
	private FrameLayout mAllMemFra;
	private FrameLayout rela_undisturb;
	/**
	 * Group owner id, set only in mHandler from the server group. requestAllUserInfo uses it to
	 * keep the owner from being added twice.
	 */
	private String mCurrentOwnerId;

	/**
	 * Member count shown in the title and passed as a string extra. It is the server total for a
	 * group, and the number of returned users for a single chat.
	 */
	private int mTotalCount;
	private NetWorkProgressDialog mDialog;
	/**
	 * Decides whether mChatId is sent as group_id or as other_id in the disturb and stick
	 * requests.
	 */
	private boolean isGroupChat;


	@Override
	public void findView() {
		// setContentView runs here, so setEvent and initData, which use the found views, must run
		// after this method.
		setTitleViewText("聊天信息");
		setContentView(R.layout.chat_mem_message_layout);
		activity = this;
		mem_grid = (ExGridView) findViewById(R.id.grid_mem);
		qun_nick = (FontTextView) findViewById(R.id.qun_nick);
		del_but = (FontButtonView) findViewById(R.id.del_but);
		rela_nick = (RelativeLayout) findViewById(R.id.rela_nick);
		mMemCount = findFontTextView(R.id.mem_count);
		mAllMemFra = (FrameLayout) findViewById(R.id.all_mem);
		rela_undisturb = (FrameLayout) findViewById(R.id.rela_undisturb);

		switchView = (ImageView) findViewById(R.id.switchView);
		// youhuadong is the "off" image for both switches; initData swaps in zuohuadong when the
		// stored state is on.
		switchView.setImageResource(R.drawable.youhuadong);

		mStickFlagImg = (ImageView) findViewById(R.id.stick_flag);
		mStickFlagImg.setImageResource(R.drawable.youhuadong);
	}

	private ImageView mStickFlagImg;
	/**
	 * Pending pin-to-top state; like IS_DISTURB, it is applied only when the user backs out.
	 */
	private boolean isStick = false;

	@Override
	public void setEvent() {
		// Wires every clickable view to onClick and the grid to onItemClick; the title's left
		// button goes through onBackPressed so that pending toggles are still sent.
		rela_nick.setOnClickListener(this);
		del_but.setOnClickListener(this);
		mem_grid.setOnItemClickListener(this);
		mAllMemFra.setOnClickListener(this);
		switchView.setOnClickListener(this);
		mStickFlagImg.setOnClickListener(this);

		setOnLeftClickListener(new TitleView.OnClickLeftListener() {
			@Override
			public void onClickLeft() {
				onBackPressed();
			}
		});
	}


	@Override
	public void initData() {
		// Resets the shared member requester before this screen starts its own request, and again
		// in onDestroy.
		GroupMemberRequester.get(ChatMemMessageActivity.this).clear();
		mDialog = new NetWorkProgressDialog(this);
		mList = new ArrayList<ContactEntity>();
		mMemberIds = new ArrayList<String>();
		adapter = new MyGridAdapter(this, mList);

		Intent intent = getIntent();
		// A missing extra defaults to 1, so the screen opens as a single chat.
		int type = intent.getIntExtra("type", 1);//判断是单聊还是群聊——1：单聊，2：群聊
		mChatId = intent.getStringExtra("chatId");

		if (type == 1) {
			rela_nick.setVisibility(View.GONE);
			del_but.setVisibility(View.GONE);
			mAllMemFra.setVisibility(View.GONE);
			isGroupChat=false;
			// A single chat has no group name, delete button or full member list, so those rows
			// are hidden and only the peer's info is loaded.
			requestUser_Info(mChatId);
		} else {
			isGroupChat=true;
			//设置只有群主才能删除群成员
			// A group that is gone (dissolved, or I was removed) is no longer cached: no owner.
			EMGroup group = EMClient.getInstance().groupManager().getGroup(mChatId);
			String owner = group == null ? null : group.getOwner();
			String currentUser = EMClient.getInstance().getCurrentUser();
			if (TextUtils.equals(owner, currentUser)) {
				// Only the owner of the locally cached group gets the remove-member cell; a
				// missing group leaves owner null, so removal stays off.
				adapter.setIsCanRemove(true);
			}
			//请求群信息
			getGroupInfo();
			//请求群成员信息
			GroupMemberRequester.get(ChatMemMessageActivity.this).start(mChatId, "50");
		}
		mem_grid.setAdapter(adapter);

		// Seeds the local flags from the stored state; switchDisturb and switchStick later compare
		// against this same stored state to detect a change.
		if(HandleChatMessage.getInstance().getIsDisturb(mChatId)){
			switchView.setImageResource(R.drawable.zuohuadong);
			IS_DISTURB=true;
		}

		if (HandleChatMessage.getInstance().isStick(mChatId)) {
			mStickFlagImg.setImageResource(R.drawable.zuohuadong);
			isStick=true;
		}
	}

	/**
	 * getGroupFromServer blocks, so it runs on a new thread. mDialog stays up until
	 * requestAllUserInfo succeeds or the fetch fails.
	 */
	private void getGroupInfo() {
		mDialog.show();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					mGroup = EMClient.getInstance().groupManager()
							.getGroupFromServer(mChatId);
					// The message's what value is ignored; mHandler reads mGroup, which this
					// thread has just written.
					mHandler.sendEmptyMessage(0);
				} catch (HyphenateException e) {
					e.printStackTrace();
					// The wait dialog can't be cancelled, so a failed fetch must close it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mDialog.dismiss();
							showToast("获取群信息失败");
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and can touch
	 * views. It chains the group fetch into the member request, using mGroup's owner as
	 * mCurrentOwnerId.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mGroupName = mGroup.getGroupName();
			qun_nick.setText(mGroupName);
			mCurrentOwnerId = mGroup.getOwner();
			mMembers = mGroup.getMembers();
			requestAllUserInfo(mChatId);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// A true "isRemove" flag in shared preferences makes the screen refetch the group and its
		// members on return, then resets the flag so the reload happens once.
		SharedPreferences sp = CarSourceApplication.getApplication().getShare();
		boolean isRemove = sp.getBoolean("isRemove", false);
		if (isRemove) {
			getGroupInfo();
			sp.edit().putBoolean("isRemove", false).commit();
		}
	}


	/**
	 * Joins ids with commas and then cuts the trailing comma, so ["a","b"] becomes "a,b". The list
	 * must hold at least one id for that cut to stay in range.
	 */
	private String getFriends(List<String> members) {
		StringBuffer sb = new StringBuffer();
		for (String str : members) {
			sb.append(str + ",");
		}
		sb.delete(sb.length() - 1, sb.length());
		return sb.toString();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
			//点击查看全部群成员
			case R.id.all_mem:
				Intent intent = new Intent(ChatMemMessageActivity.this, ChatGrupMemberActiivty.class);
				intent.putExtra("mems", mChatId);
				// mTotalCount is sent as a string. The member ids travel through FlashIntentUtils,
				// not as Intent extras.
				intent.putExtra("mem_num", "" + mTotalCount);
				intent.putExtra("mem_name", mGroupName);
				FlashIntentUtils.getInstance().putExtra(mMemberIds);
				startActivity(intent);
				break;
			//点击修改群昵称
			case R.id.rela_nick:
				// Ownership is checked against the cached group at tap time; only the owner gets
				// to open the rename screen.
				EMGroup group = EMClient.getInstance().groupManager().getGroup(mChatId);
				//只有群主才能开放修改
				String owner = group == null ? null : group.getOwner();
				String currentUser = EMClient.getInstance().getCurrentUser();
				if (TextUtils.equals(owner, currentUser)) {
					Intent intent2 = new Intent(ChatMemMessageActivity.this, QunNickSetActivity.class);
					intent2.putExtra("groupId", mChatId);
					intent2.putExtra("groupName", mGroupName);
					startActivityForResult(intent2, REQUEST_CODE);
				} else {
					showToast("修改只对群主开放");
				}
				break;
			//勿扰开关
			case R.id.switchView:
				// Only the local flag and the image change here; the server request waits for
				// onBackPressed.
				if (IS_DISTURB){
					IS_DISTURB=false;
					switchView.setImageResource(R.drawable.youhuadong);
				}else{
					IS_DISTURB=true;
					switchView.setImageResource(R.drawable.zuohuadong);
				}
				break;
			//置顶聊天
			case R.id.stick_flag:
				if (isStick) {
					isStick=false;
					mStickFlagImg.setImageResource(R.drawable.youhuadong);
				} else {
					isStick = true;
					mStickFlagImg.setImageResource(R.drawable.zuohuadong);
				}
				break;
			case R.id.del_but:
				showMyPopWindow();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Pending stick and disturb changes are sent before the activity finishes. Leaving through
	 * finish() elsewhere skips them.
	 */
	@Override
	public void onBackPressed() {
		switchStick();
		switchDisturb();
		super.onBackPressed();
	}

	/**
	 * 勿扰开关
	 */
	private void switchDisturb() {
		//勿扰开启变为关闭
		if (!IS_DISTURB && HandleChatMessage.getInstance().getIsDisturb(mChatId)) {
			if (isGroupChat) {
				// For a group the id goes in group_id with an empty other_id; for a single chat
				// the empty group_id and the peer in other_id are swapped.
				cancelDisturb(mChatId, "");
			} else {
				cancelDisturb("", mChatId);
			}
		}
		//勿扰关闭变为开启
		else if (IS_DISTURB && !HandleChatMessage.getInstance().getIsDisturb(mChatId)) {
			if (isGroupChat) {
				setDisturb(mChatId, "");
			} else {
				setDisturb("", mChatId);
			}
		}
	}

	/**
	 * 置顶
	 */
	private void switchStick() {
		//取消置顶
		if (!isStick && HandleChatMessage.getInstance().isStick(mChatId)) {
			if (isGroupChat) {
				//取消置顶
				ChatProxy.getInstance().getConversationManager().cancelStick(ChatMemMessageActivity.this, mChatId, "", new CyConversationManager.StickCallBack() {
					@Override
					public void onSuccess() {
						HandleChatMessage.getInstance().cancelStickId(mChatId);
						ChatProxy.getInstance().getConversationManager().changeConversionList(ChatMemMessageActivity.this);
					}

					@Override
					public void onSuccess(List<String> list) {

					}
				});
			} else {
				//取消置顶
				ChatProxy.getInstance().getConversationManager().cancelStick(ChatMemMessageActivity.this, "", mChatId, new CyConversationManager.StickCallBack() {
					@Override
					public void onSuccess() {
						HandleChatMessage.getInstance().cancelStickId(mChatId);
						ChatProxy.getInstance().getConversationManager().changeConversionList(ChatMemMessageActivity.this);
					}

					@Override
					public void onSuccess(List<String> list) {

					}
				});
			}

		}
		//置顶
		else if (isStick && !HandleChatMessage.getInstance().isStick(mChatId)) {
			if (isGroupChat) {
				//置顶
				ChatProxy.getInstance().getConversationManager().setStick(ChatMemMessageActivity.this, mChatId, "", new CyConversationManager.StickCallBack() {
					@Override
					public void onSuccess() {
						HandleChatMessage.getInstance().addStickId(mChatId);
						ChatProxy.getInstance().getConversationManager().changeConversionList(ChatMemMessageActivity.this);
					}

					@Override
					public void onSuccess(List<String> list) {

					}
				});
			} else {
				//置顶
				ChatProxy.getInstance().getConversationManager().setStick(ChatMemMessageActivity.this, "", mChatId, new CyConversationManager.StickCallBack() {
					@Override
					public void onSuccess() {
						HandleChatMessage.getInstance().addStickId(mChatId);
						ChatProxy.getInstance().getConversationManager().changeConversionList(ChatMemMessageActivity.this);
					}

					@Override
					public void onSuccess(List<String> list) {

					}
				});
			}
		}
	}

	/**
	 * Posts the mute request; HandleChatMessage is updated only on success, so a failed post
	 * leaves the stored state unchanged for the next visit.
	 */
	public void setDisturb(String groupId, String chatId) {


		HashMap<String, String> params = new HashMap<>();
		params.put("group_id", groupId);
		params.put("other_id", chatId);
		NetWorking.getInstance(ChatMemMessageActivity.this).post(Urls.getUrl("/chat/v1/set_anti_disturb", null), params, new CarSourceCompileListener(this) {
			@Override
			public void success(String res) {
				//添加到朋友有免打扰的集合中
				HandleChatMessage.getInstance().addDisturb(mChatId);
				// For groups, mChatId is also added to the unread-group set and the conversation
				// manager's push list, which cancelDisturb reverses.
				if (isGroupChat) {//群免打扰
					//添加到有未读消息的聊天列表
					HandleChatMessage.getInstance().addHasUnreadGroup(mChatId);
					ChatProxy.getInstance().getConversationManager().addGroupIdToPush(mChatId);
				}
			}
		});
	}

	//解除勿扰
	public void cancelDisturb(final String groupId, final String chatId) {


		// Undoes setDisturb on success. The no-push group list is touched only when groupId is
		// non-empty, which is the group-chat case.
		HashMap<String, String> params = new HashMap<>();
		params.put("group_id", groupId);
		params.put("other_id", chatId);
		NetWorking.getInstance(ChatMemMessageActivity.this).post(Urls.getUrl("/chat/v1/relieve_anti_disturb", null), params, new CarSourceCompileListener(this) {
			@Override
			public void success(String res) {
				HandleChatMessage.getInstance().cancelDisturb(mChatId);
				HandleChatMessage.getInstance().removeHasUnreadGroup(mChatId);
				if (!TextUtils.isEmpty(groupId)) {
					ChatProxy.getInstance().getConversationManager().removeNoPushGroupId(groupId);
				}

			}
		});

	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Intent intent = new Intent();
		// The adapter places an add cell right after the members and a delete cell after that.
		// With 5 members, positions 0 to 4 open profiles, 5 opens the picker and 6 opens
		// DeleteMemberActivity.
		if (position == mList.size()) {//点击加群成员
			skipToSelectContact(mMemberIds, isGroupChat);
		} else if (position == mList.size() + 1) {//点击群删除群成员
			Intent intent1 = new Intent(ChatMemMessageActivity.this, DeleteMemberActivity.class);
			intent1.putExtra("mem_num", "" + mTotalCount);
			intent1.putExtra("group_id", mChatId);
			startActivity(intent1);
		} else {
			intent.setClass(this, FriendsDetailActivity.class);
			intent.putExtra("user_id", mList.get(position).getChatId());
			startActivity(intent);
		}
		NBSEventTraceEngine.onItemClickExit();
	}

	/**
	 * Runs when the contact picker reports a selection, with the picker passed as current so that
	 * it can be finished later.
	 */
	private final void handleSelectedResult(List<ContactEntity> contactEntities, final BaseActivity current,
											final boolean isGroupChat) {
		// An empty or null selection only shows a toast; no group request is made.
		if (contactEntities == null || contactEntities.size() < 1) {
			showToast("请选择联系人");
		} else {
			// Builds a comma list without a trailing comma: ids u1 and u2 give "u1,u2", and in a
			// single chat the peer is appended to give "u1,u2,peer".
			StringBuilder sb = new StringBuilder();
			int size = contactEntities.size();
			for (int i = 0; i < size; i++) {
				String chatId = contactEntities.get(i).getChatId();
				if (i == 0) {
					sb.append(chatId);
				} else {
					sb.append("," + chatId);
				}
			}
			// From a single chat the chosen contacts and the peer form a new group; from a group chat they are
			// invited into mChatId.
			if (!isGroupChat) {//如果是单聊，则拉群聊
				createGroupChat(sb.append(",").append(mChatId).toString(), current);
			} else {//拉入群聊
				inviteUser(mChatId, sb.toString(), current);
			}
		}

	}

	private void skipToSelectContact(List<String> list, final boolean isGroupChat) {
		// fetchSelectFriend returns the picker's Activity class and keeps the callback, which
		// fires later from inside the picker.
		Class<?> contactClass = AddressProxy.instance().fetchSelectFriend("选择联系人", list, new AdsFriendCallBack() {
					@Override
					public void selectFriend(List<ContactEntity> contactEntities, BaseActivity current) {
						handleSelectedResult(contactEntities, current, isGroupChat);
					}
				}
				, null);
		Intent intent=new Intent(ChatMemMessageActivity.this,contactClass);
		startActivity(intent);

	}

	//生成群
	private void createGroupChat(String chatIds, final BaseActivity current) {
		// On success the new group id becomes the chat: the old chat and this screen are closed, a
		// group chat (type 2) is opened, and the picker finishes itself.
		ChatProxy.getInstance().groupManager().createGroup(current, chatIds, new CyChatGroupManager.GroupListener() {
			@Override
			public void success(String id) {
				SharedPreferences sp = CarSourceApplication.getApplication().getShare();
				// Carries the "isDisturb" preference over to the new group id, so the new group is
				// muted when that flag is set.
				boolean isDisturb = sp.getBoolean("isDisturb", false);
				if (isDisturb) {//当前会话是否免打扰
					HandleChatMessage.getInstance().addDisturb(id);
				}
				if (ChatActivity.activity != null) {
					ChatActivity.activity.finish();
				}
				if (ChatMemMessageActivity.activity != null) {
					ChatMemMessageActivity.activity.finish();
				}

				ChatProxy.getInstance().setUpChat(current, id, 2);
				current.finish();

			}

			@Override
			public void fail(String s) {

			}
		});
	}

	//邀请用户
	private void inviteUser(final String groupId, String chatIds, final BaseActivity current) {
		// After inviting, the same group is reopened as a group chat and every screen on the path
		// is closed, including the full member list if it is open.
		ChatProxy.getInstance().groupManager().inviteUser(current, groupId, chatIds, new CyChatGroupManager.GroupListener() {
			@Override
			public void success(String s) {
				//邀请成功后，会话转向群聊
				ChatProxy.getInstance().setUpChat(current, groupId, 2);
				if (ChatActivity.activity != null) {
					ChatActivity.activity.finish();
				}
				if (ChatMemMessageActivity.activity != null) {
					ChatMemMessageActivity.activity.finish();
				}

				if (ChatGrupMemberActiivty.chatGrupMemberActiivty != null) {
					ChatGrupMemberActiivty.chatGrupMemberActiivty.finish();
				}
				current.finish();
			}

			@Override
			public void fail(String s) {

			}
		});
	}

	/**
	 * Confirmation dialog for leaving the group. Confirming dismisses it and runs the blocking
	 * group calls on a new thread.
	 */
	private void showMyPopWindow() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View v = LayoutInflater.from(this).inflate(R.layout.delete_qun_zu, null);
		dialog.setContentView(v);

		FontTextView appName = (FontTextView) dialog.findViewById(com.norrevo.extend.R.id.text);
		final FontTextView cancelTex = (FontTextView) dialog.findViewById(com.easemob.redpacketui.R.id.cancel);
		final FontTextView callOutTex = (FontTextView) dialog.findViewById(R.id.call_out);

		appName.setText("删除后，您将不在接收到此群的消息，您确定删除吗？");
		cancelTex.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		callOutTex.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				NBSEventTraceEngine.onClickEventEnter(view, this);
				dialog.dismiss();
				new Thread() {
					@Override
					public void run() {
						super.run();
						//删除群聊
						try {
							// Conversations are loaded first so that getConversation can find this
							// chat; without a conversation the unread count falls back to 0.
							EMClient.getInstance().chatManager().loadAllConversations();
							EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mChatId);
							int unreadMsgCount = conversation == null ? 0 : conversation.getUnreadMsgCount();
							// Subtracts this chat's unread messages from the shared unread total
							// before the group goes away.
							MessageChange.getInstace().removeUnreadMessage(ChatMemMessageActivity.this, false, unreadMsgCount);
							String currentUser = EMClient.getInstance().getCurrentUser();
							// The owner is read from the server here, not from the cache: the
							// owner destroys the group, and any other member leaves it.
							EMGroup groupFromServer = EMClient.getInstance().groupManager().getGroupFromServer(mChatId);
							String owner = groupFromServer.getOwner();
							if (TextUtils.equals(currentUser, owner)) {
								EMClient.getInstance().groupManager().destroyGroup(mChatId);
							} else {
								EMClient.getInstance().groupManager().leaveGroup(mChatId);
							}
							NewMessageRefreshContro.get(ChatMemMessageActivity.this).removeM(mChatId);
							if (ChatActivity.activity != null) {
								ChatActivity.activity.finish();
							}
							ChatMemMessageActivity.this.finish();

						} catch (HyphenateException e) {
							e.printStackTrace();
							Log.e("sj", "exception:" + e.getMessage() + "  code:" + e.getErrorCode() + "  mes:" + e.getLocalizedMessage());
							// Errors come from the worker thread, so the toast is posted to the UI
							// thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast("删除失败");
								}
							});
						}

					}
				}.start();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		if (dialog instanceof Dialog) {
			VdsAgent.showDialog(dialog);
		} else {
			dialog.show();
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a rename that returns QUN_NICK_SET updates the label; mGroupName is not changed
		// here.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == QUN_NICK_SET) {
				String nick = data.getStringExtra("nick");
				qun_nick.setText(nick);
				NewMessageRefreshContro.get(this).addM();
			}
		}
	}

	/**
	 * Loads one page of SHOW_MEMBER_COUNT (48) members plus the owner, the total and the full id
	 * list. It is called from mHandler after each group fetch.
	 */
	private void requestAllUserInfo(String groupId) {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("group_id", groupId);
		hashMap.put("page_no", "1");
		hashMap.put("page_size", SHOW_MEMBER_COUNT + "");
		NetWorking.getInstance(ChatMemMessageActivity.this).get(Urls.getUrl("/chat/v1/group_members", hashMap), new CarSourceCompileListener<ChatMemsNetModel>(this) {
			@Override
			public void success(ChatMemsNetModel chatUserInfoEntityList) {
				// Both lists are cleared first because the onResume refetch runs this again;
				// without that, members would be duplicated.
				mMemberIds.clear();
				mList.clear();
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				List<UserInfoNetModel> list = chatUserInfoEntityList.getMembers();
				// Called right after the clear, so the owner lands at index 0.
				addQunZhu(chatUserInfoEntityList);
				mTotalCount = chatUserInfoEntityList.getTotal();
				setTitleViewText("聊天信息(" + mTotalCount + ")");
				mMemCount.setText("全部群成员（" + mTotalCount + "）");

				for (UserInfoNetModel entity : list) {
					String user_id = entity.getUser_id();
					String nick = entity.getUser_name();
					String headImg = entity.getHead_img();

					ContactEntity entity1 = new ContactEntity();
					entity1.setName(nick);
					entity1.setPicUrl(headImg);
					entity1.setChatId("" + user_id);
					// The owner is already added by addQunZhu, so a matching entry is skipped.
					// With owner 7 and members 7, 8, 9, mList becomes 7, 8, 9.
					if (!TextUtils.equals(mCurrentOwnerId, "" + user_id)) {
						mList.add(entity1);
					}
				}
				// mMemberIds gets every member id in the response, while mList holds only the first
				// page. So mMemberIds can be longer than the grid.
				mMemberIds.addAll(chatUserInfoEntityList.getAll_member());
				adapter.setData(mList);
				adapter.notifyDataSetChanged();

				SharedPreferences sp = CarSourceApplication.getApplication().getShare();
				SharedPreferences.Editor editor = sp.edit();
				// Clears the reload flag here as well, since this success ends the same refresh
				// that onResume starts.
				editor.putBoolean("isRemove", false);
				editor.commit();
				Log.e("sj", "---chatID--" + chatUserInfoEntityList.getAll_member().size());
			}

			@Override
			public boolean isDialogShow() {
				return false;
			}
		});
	}

	/**
	 * Turns the response's owner into a grid entry and appends it; its position depends on mList
	 * having just been cleared.
	 */
	private void addQunZhu(ChatMemsNetModel chatUserInfoEntityList) {
		UserInfoNetModel infoNetModel = chatUserInfoEntityList.getOwner();
		ContactEntity ownerentity = new ContactEntity();
		ownerentity.setName(infoNetModel.getUser_name());
		ownerentity.setPicUrl(infoNetModel.getHead_img());
		ownerentity.setChatId(infoNetModel.getUser_id());
		mList.add(ownerentity);
	}

	/**
	 * Looks up the users whose ids are passed in friend_ids; initData passes only mChatId. Unlike
	 * requestAllUserInfo, it appends without clearing mList.
	 */
	private void requestUser_Info(String friend_ids) {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("friend_ids", friend_ids);
		NetWorking.getInstance(ChatMemMessageActivity.this).get(Urls.getUrl("/user/v1/user_info", hashMap), new CarSourceCompileListener<ChatUserInfoEntityList>(this) {
			@Override
			public void success(ChatUserInfoEntityList chatUserInfoEntityList) {
				List<ChatUserInfoEntity> list = chatUserInfoEntityList.getUser_map();
				// Every returned user is counted, including any entry that is placed first below.
				mTotalCount = list.size();
				setTitleViewText("聊天信息(" + mTotalCount + ")");
				mMemCount.setText("全部群成员（" + mTotalCount + "）");

				for (ChatUserInfoEntity entity : list) {
					String user_id = entity.getUser_id();
					String nick = entity.getUser_name();
					String headImg = entity.getHead_img();

					ContactEntity entity1 = new ContactEntity();
					entity1.setName(nick);
					entity1.setPicUrl(headImg);
					entity1.setChatId(user_id);
					if (!TextUtils.equals(mCurrentOwnerId, user_id)) {
						mMemberIds.add(entity1.getChatId());
						mList.add(entity1);
					} else {
						// An entry matching mCurrentOwnerId goes first and is kept out of mMemberIds.
						// Every other user is appended, and their id is added to mMemberIds.
						mList.add(0, entity1);
					}
				}

				adapter.setData(mList);
				adapter.notifyDataSetChanged();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GroupMemberRequester.get(ChatMemMessageActivity.this).clear();
		// Another instance may have replaced the static reference since this one started, so only
		// this instance's own reference is cleared.
		if (activity == this) {
			activity = null;
		}
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// The tracing hooks in this and the next three methods record the lifecycle event under
		// the class name, then run the normal lifecycle step.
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
