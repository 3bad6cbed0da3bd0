/*
 * Hosts one chat conversation. findView reads the launching intent's "chat" bundle, attaches a
 * ChatFragment to the main container after a short delay, and branches on chatType: 2 means a
 * group, and any other value a single chat. For groups, the group is loaded from the chat server
 * on a worker thread and handed to mHandler, which sets the title to the name plus the member
 * count. A pop-up panel (mTankuang) shows tab fragments that changeFragment caches by class. Red
 * flag images are raised by the new_actions request or by pushed command messages, and cleared by
 * the fragments' refresh callbacks.
 */
package com.norrevo.carsourcecompile.main.message.chat_room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.message.chat_room.abs.ChatBaseFragment;
import com.norrevo.carsourcecompile.main.message.chat_room.abs.GroupInfoContentProvider;
import com.norrevo.carsourcecompile.main.message.chat_room.abs.IFragmentChange;
import com.norrevo.carsourcecompile.main.message.chat_room.abs.ISkipActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.ChatMemMessageActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.emojicon_data.EmojiconExampleGroupData;
import com.norrevo.carsourcecompile.main.message.chat_room.group_announcement.GroupGgFragment;
import com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.CarSourceFrag_UI;
import com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.controller.FragmentChangeUtils;
import com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.fragment.IRefreshComplete;
import com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.fragment.SellCarsFragment;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntityList;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.CmdModel;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatLocalStorageHelper;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.cyhz.NoUserInfoCallBack;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面
 *
 */
@NBSInstrumented
public class ChatActivity extends BaseActivity implements TitleView.OnClickRightListener, EaseUI.EaseEmojiconInfoProvider,
		NoUserInfoCallBack, View.OnClickListener, GroupInfoContentProvider, IFragmentChange,ISkipActivity{

    /**
     * String codes matched with TextUtils.equals against the push_type and action_type fields of
     * pushed command models in registerMessageListener.
     */
    public final static String PIC_WORD = "2";
	public final static String AUCTION_STR = "1";
	public final static String NEW_CAR_SOURCE = "29";
	public final static String GROUP_ACTION="25";
	private static final String TAG = "ChatActivity";
	/**
	 * Static id of the chat opened most recently, set in findView; nothing here clears it, so it
	 * keeps the last value after the screen closes.
	 */
	public static String currentChatUser;
	/**
	 * Points at the latest created instance; onDestroy clears it only when the destroyed instance
	 * is still the one stored, so an older screen closing does not wipe a newer one.
	 */
	public static ChatActivity activity;
	private FrameLayout mTankuang, mQunZhuDiPan;
	private LinearLayout mQunGongGaoLin, mQunCheYuan;
	private FrameLayout mTabContainer;
	/**
	 * Chat type from the bundle; 2 selects the group paths throughout and any other value the
	 * single-chat paths, and it stays 0 until findView reads it.
	 */
	private int mType = 0;
	private String mChatId;
	private Bundle mBundle;
	private ImageView mDeleteImg, mNewMessageFlagImg,mGongGaoMessageFlagImg,mCarSourceMessageFlagImg;
	/**
	 * Emoji lookup keyed by identity code, filled once in findView and read by getEmojiconInfo.
	 */
	private Map<String, EaseEmojicon> mMap;
	private LinearLayout mTabLin;
	private FrameLayout mChatContainer;
	private ChatFragment chatFragment;
	private EMGroup mGroup;
	/**
	 * Bound to the looper of the thread that builds the activity. Any message, whatever its what,
	 * rebuilds the title from mGroup, e.g. name "Cars" with 12 members gives "Cars(12)". The same
	 * handler also posts the delayed fragment load and the flag changes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String groupName = mGroup.getGroupName();
			int size = mGroup.getMembers().size();
			setTitleViewText(groupName+"("+size+")");
		}
	};
	/**
	 * Tab fragments created so far, at most one per class, built lazily by changeFragment.
	 */
	private List<Fragment> mFragments;
	/**
	 * Receives tab button presses; set in setEvent, and each click forwards to it only when it is
	 * non-null.
	 */
	private GroupChangeTabListener mTabChangeListener;

	@Override
	public void findView() {
		// Registers this activity as the emoji provider before the chat fragment exists, so
		// getEmojiconInfo can answer once the list renders.
		EaseUI.getInstance().setEmojiconInfoProvider(this);
		setTitleViewText("");
        setContentView(R.layout.chat_layout);
        mTankuang = (FrameLayout) findViewById(R.id.tan_kuang);
		mQunGongGaoLin = (LinearLayout) findViewById(R.id.qun_gong_gao);
		mQunCheYuan = (LinearLayout) findViewById(R.id.qun_che_yuan);
		mQunZhuDiPan = (FrameLayout) findViewById(R.id.qun_zhu_di_pan);
		mTabLin = (LinearLayout) findViewById(R.id.tab_lin);
		mChatContainer = (FrameLayout) findViewById(R.id.container);
		mDeleteImg = (ImageView) findViewById(R.id.delete_img);
		mTabContainer = (FrameLayout) findViewById(R.id.tab_container_fra);
		mNewMessageFlagImg = findImageView(R.id.message_flag);
		mGongGaoMessageFlagImg=findImageView(R.id.gong_gao_message_flag);
		mCarSourceMessageFlagImg=findImageView(R.id.car_source_message_flag);
        // An alpha of 160 out of 255 leaves the pop-up background partly see-through.
        mTankuang.getBackground().setAlpha(160);
		ChatActivity.activity = this;
		// The map must exist before getEmojiconMap fills it.
		mMap = new HashMap<>();
		getEmojiconMap();
		chatFragment = new ChatFragment();
		mBundle = getIntent().getBundleExtra("chat");
		chatFragment.setArguments(mBundle);
		// The chat fragment is attached 100 ms later through mHandler, so the rest of this method,
		// including the chatType branch, runs first.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				addContent(getSupportFragmentManager(), chatFragment, R.id.container);
			}
		}, 100);
		// Requires the intent to carry the "chat" bundle; chatType and userId drive everything
		// below.
		mType = mBundle.getInt("chatType");
		mChatId = mBundle.getString("userId");
		// Clears the stored mention markers for this chat, keyed as "at"+id and "is_at"+id, e.g.
		// "atG100" and "is_atG100" for chat id G100.
		CarSourceApplication.getApplication().getShare().edit().remove("at"+mChatId).commit();
        CarSourceApplication.getApplication().getShare().edit().remove("is_at"+mChatId).commit();
        currentChatUser =  mChatId;
		// Single chats open the session with an empty group id and use the cached nick, fetching
		// it if absent. Groups pass the id as group_id and request pending action counts for the
		// flags.
		if (mType != 2) {//2为群聊，其余按单聊处理
			openSession("",mChatId);
			setTabGone();
			setRightImageView(R.drawable.xiantianxinxi);
			EaseUser userInfo = SaveChatUserInfo.getInstance().getUserInfo(mChatId);
			if (userInfo == null) {
				requestUserInfo(mChatId);
			} else {
				setTitleViewText(userInfo.getNick());
			}
		} else {
			openSession(mChatId,"");
			requestNewAction(mChatId);
			setRightImageView(R.drawable.chat_group_info);
		}
		// Lets SaveChatUserInfo ask this activity to fetch or expiry-check unknown users; onStop
		// removes the callback and onResume sets it again.
		SaveChatUserInfo.getInstance().setCallBack(this);
	}

    public void setTabGone() {
        // Hides the tab strip and gives the chat container full-size layout params with zero
        // margins.
        mTabLin.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0 ,0);
        mChatContainer.setLayoutParams(lp);

    }

	public void setTabChangeListener(GroupChangeTabListener listener) {
		this.mTabChangeListener = listener;
	}

	@Override
	public void onResume() {
		super.onResume();
		SaveChatUserInfo.getInstance().setCallBack(this);
		if (mType == 2) {
			SaveChatUserInfo.GroupInfo groupInfo = SaveChatUserInfo.getInstance().getGroupInfo(mChatId);
			if (groupInfo != null) {
				setTitleViewText(groupInfo.name);
			}
			getGroupInfo(mChatId);
		} else {
			EaseUser userInfo = SaveChatUserInfo.getInstance().getUserInfo(mChatId);
			if (userInfo != null) {
				String nick = SaveChatUserInfo.getInstance().getUserInfo(mChatId).getNick();
				if (nick != null && nick.length() > 10) {
					nick = nick.substring(0, 10) + "...";
				}
				setTitleViewText(nick);
			}
		}
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
        // While stopped, lookups from SaveChatUserInfo no longer reach this activity until
        // onResume registers it again.
        SaveChatUserInfo.getInstance().setCallBack(null);
	}

	private void getGroupInfo(final String groupId) {
		// The server call blocks, so it runs on a new thread; on HyphenateException the error is
		// only printed, leaving mGroup and the title unchanged. The empty message moves the title
		// update onto mHandler's thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					mGroup = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
					mHandler.sendEmptyMessage(0);
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				
			}
		}.start();
	}

	/**
	 * Joins at most the first nine ids with commas, e.g. [a,b,c] gives "a,b,c". Each id gets a
	 * leading comma and the first character is dropped afterwards, so an empty list yields an
	 * empty string.
	 */
	public String getGroupMembers(List<String> users) {
		int size = users.size();
		if (size > 9)
			size = 9;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			String str = users.get(i);
			sb.append("," + str);
		}
		if (sb.length() > 0)
			sb.deleteCharAt(0);
		return sb.toString();
	}

	/**
	 * 自定义表情逻辑相关
	 */
	private Map<String, EaseEmojicon> getEmojiconMap() {
		// Indexes every emoji of the example group data by identity code; a repeated code keeps
		// the last entry.
		List<EaseEmojicon> list = EmojiconExampleGroupData.getData().getEmojiconList();
		for (EaseEmojicon easeEmojicon : list) {
			String id = easeEmojicon.getIdentityCode();
			mMap.put(id, easeEmojicon);
		}
		return mMap;
	}

	private void requestUserInfo(String friend_ids) {
		// The id is sent as given in friend_ids. Each returned entry is cached under its user id,
		// with the remark as nick, the head image and the city, and its fetch time is stored for
		// isExpired.
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("friend_ids", friend_ids);
		NetWorking.getInstance(this).get(Urls.getUrl("/user/v1/user_info", paramMap), new CarSourceCompile2Listener<ChatUserInfoEntityList>(this) {

			@Override
			public boolean isDialogShow() {
				return false;
			}

			@Override
			public void success(ChatUserInfoEntityList chatUserInfoEntityList) {
				List<ChatUserInfoEntity> list = chatUserInfoEntityList.getUser_map();
				for (ChatUserInfoEntity entity : list) {
					String user_id = entity.getUser_id();
					String nick = entity.getRemark();
					String headImg = entity.getHead_img();
					SaveChatUserInfo.UserInfo user = new SaveChatUserInfo.UserInfo(nick, headImg, user_id);
					user.setAddress(entity.getMobile_city());
					SaveChatUserInfo.getInstance().putUserInfo(user_id, user);
					ChatLocalStorageHelper.getInstance().setExpiredTime(user_id,System.currentTimeMillis());
				}
				// The title is only refreshed for type 1, once an entry for mChatId is stored (a
				// reply for another user may come first).
				if (mType == 1 && SaveChatUserInfo.getInstance().getUserInfo(mChatId) != null) {
					String nick = SaveChatUserInfo.getInstance().getUserInfo(mChatId).getNick();
					if (nick != null && nick.length() > 10) {
						nick = nick.substring(0, 10) + "...";
					}
					setTitleViewText(nick);
				}
				// Runs for every reply, group or single, so messages from newly fetched senders
				// show their names and avatars.
				chatFragment.refreshList();
			}
		});
	}

	@Override
	public void setEvent() {
		// Wires the three tab buttons and the pop-up close image to onClick, then starts listening
		// for pushed command messages.
		setOnRightClickListener(this);
		mQunGongGaoLin.setOnClickListener(this);
		mQunCheYuan.setOnClickListener(this);
		mQunZhuDiPan.setOnClickListener(this);
		mDeleteImg.setOnClickListener(this);
		setTabChangeListener(new FragmentChangeUtils(this));
		registerMessageListener();
	}



	@Override
	public void initData() {

	}

	@Override
	public void onClickRight() {
	}

	@Override
	public void onClickRightImageView() {
		 // Both branches open ChatMemMessageActivity with the chat id; only the type extra
		 // differs, 2 for a group and 1 otherwise.
		 if (mType == 2) {
				Intent intent = new Intent(this,ChatMemMessageActivity.class);
				intent.putExtra("chatId",mChatId);
				intent.putExtra("type",2);
				startActivity(intent);
		 } else {
			 Intent intent = new Intent(this,ChatMemMessageActivity.class);
			 intent.putExtra("chatId",mChatId);
			 intent.putExtra("type",1);
			 startActivity(intent);
		 }
	}

	@Override
	public EaseEmojicon getEmojiconInfo(String emojiconIdentityCode) {
		// Returns null for a code not in the example group data.
		return mMap.get(emojiconIdentityCode);
	}

	@Override
	public Map<String, Object> getTextEmojiconMapping() {
		// No text-to-emoji mapping is supplied.
		return null;
	}

	@Override
	public void getUserInfoFromServer(String userId) {
		Log.e("chatActivity","getUserInfoFromServer==================>>"+userId);
		requestUserInfo(userId);
	}

	@Override
	public boolean isExpired(String userId) {
		// Expiry is judged from the time stored when requestUserInfo succeeded.
		return ChatLocalStorageHelper.getInstance().isExpired(userId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        SaveChatUserInfo.getInstance().setCallBack(null);
		// The latest instance set both the static and the push listener in onCreate; it lets both go.
		if (activity == this) {
			activity = null;
			MessageHelper.getInstance().addMessageListener(null);
		}
	}

	@Instrumented
	@Override
    public void onClick(View v) {
        // Tracing hooks wrap the handling; onClickEventExit runs after whichever case matched.
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each tab button sets its own background, opens the pop-up and asks the listener for its
        // fragment. The delete image hides the pop-up and puts the chat fragment back in the main
        // container.
        switch (v.getId()) {
            case R.id.qun_gong_gao:
                mTabContainer.setBackgroundResource(R.drawable.qungonggao_di);
				showTanKuang();
				if (mTabChangeListener != null)
					mTabChangeListener.changeToNotice();
                break;
            case R.id.qun_che_yuan:
                mTabContainer.setBackgroundResource(R.drawable.qunchengyuancheyuan_di);
				showTanKuang();
				if (mTabChangeListener != null)
					mTabChangeListener.changeToCarSource();
                break;
            case R.id.qun_zhu_di_pan:
                mTabContainer.setBackgroundResource(R.drawable.qunzhuzixun_di);
				showTanKuang();
				if (mTabChangeListener != null)
					mTabChangeListener.changeToGroupManagerTurf();
                break;
            case R.id.delete_img:
                mTankuang.setVisibility(View.GONE);
                addContent(getSupportFragmentManager(), chatFragment, R.id.container);
				if (mTabChangeListener != null)
					mTabChangeListener.closeBombBox();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

	@Override
	public void onBackPressed() {
		// Back first closes an open pop-up and re-adds the chat fragment, as the delete image
		// does; the activity finishes only when the pop-up is already closed.
		if (mTankuang.getVisibility() == View.VISIBLE) {
			mTankuang.setVisibility(View.GONE);
			addContent(getSupportFragmentManager(), chatFragment, R.id.container);
		} else {
			super.onBackPressed();
		}
	}

	public void showTanKuang() {
		if (mTankuang.getVisibility() == View.GONE){
            mTankuang.setVisibility(View.VISIBLE);
        }
	}


	@Override
	public void changeFragment(Fragment fragment) {
		// A fragment whose class is already cached is dropped, and the cached instance is shown
		// instead, so its state survives. New fragments are wired to this activity; the three list
		// types also get a refresh callback that hides their flag.
		boolean isExit = false;
		if (mFragments == null)
			mFragments = new ArrayList<>();
		for (Fragment fra : mFragments) {
			String fra_name = fra.getClass().getName();
			String fragment_name = fragment.getClass().getName();
			if (TextUtils.equals(fra_name, fragment_name)) {
				addContent(getSupportFragmentManager(), fra, R.id.tab_container_fra);
				isExit = true;
				break;
			}
		}

		if (!isExit) {
			// Every new fragment must be a ChatBaseFragment, or the casts below throw
			// ClassCastException.
			mFragments.add(fragment);
			((ChatBaseFragment)fragment).setFragmentChange(this);
			((ChatBaseFragment)fragment).setGroupInfoListener(this);
			((ChatBaseFragment)fragment).setSkipListener(this);
			if (fragment instanceof SellCarsFragment) {
				((SellCarsFragment)fragment).setFreshListener(new IRefreshComplete() {
					@Override
					public void refreshComplete() {
						mNewMessageFlagImg.setVisibility(View.GONE);
					}
				});
			}if (fragment instanceof GroupGgFragment) {
				((GroupGgFragment)fragment).setFreshListener(new IRefreshComplete() {
					@Override
					public void refreshComplete() {
						mGongGaoMessageFlagImg.setVisibility(View.GONE);
					}
				});
			}if (fragment instanceof CarSourceFrag_UI) {
				((CarSourceFrag_UI)fragment).setFreshListener(new IRefreshComplete() {
					@Override
					public void refreshComplete() {
						mCarSourceMessageFlagImg.setVisibility(View.GONE);
					}
				});
			}
			addContent(getSupportFragmentManager(), fragment, R.id.tab_container_fra);
		}

		Log.e("sj","fragments  size:"+mFragments.size());
	}

	@Override
	public String getOwner() {
		// Empty until getGroupInfo has loaded the group.
		return mGroup!=null?mGroup.getOwner():"";
	}

	@Override
	public String getCurrentId() {
		return mChatId;
	}

	@Override
	public void skipToAct(Intent intent) {
		startActivity(intent);
	}

	public void openSession(String group_id,String to_user_id){
		// Sends the stored user_id and auth_code, each empty when absent, plus either group_id or
		// to_user_id with the other left empty. The reply is handled entirely by the base
		// listener.
		HashMap<String,Object> params = new HashMap<>();

		String user_id = CarSourceApplication.getApplication().getShare().getString("user_id","");
		String auth_code = CarSourceApplication.getApplication().getShare().getString("auth_code","");
		params.put("user_id",user_id);
		params.put("auth_code",auth_code);
		params.put("group_id",group_id);
		params.put("to_user_id",to_user_id);

		NetWorking.getInstance(this).get(Urls.getUrl("/chat/v1/open_session", params), new CarSourceCompileListener(this) {
			@Override
			public boolean isDialogShow() {
				return false;
			}

			@Override
			public void success(String result) {
				super.success(result);
			}
		});
	}


	public void requestNewAction(String groupId){
		// The reply holds three counters: cof_new_auction drives the auction flag, cof_new_pc the
		// notice flag and cof_new_car the car-source flag. A missing key throws JSONException, so
		// later keys are skipped. This method only ever makes flags visible.
		HashMap<String,Object> params = new HashMap<>();
		params.put("group_id",groupId);

		NetWorking.getInstance(this).get(Urls.getUrl("/chatgroup/v1/new_actions", params), new CarSourceCompileListener(this) {
			@Override
			public boolean isDialogShow() {
				return false;
			}

			@Override
			public void success(String result) {
				try {
					JSONObject json = NBSJSONObjectInstrumentation.init(result);
					String cof_new = json.getString("cof_new_auction");
					if(!TextUtils.equals("0",cof_new)){//不等于0，显示红点
						mNewMessageFlagImg.setVisibility(View.VISIBLE);
					}
					String cof_new_pc = json.getString("cof_new_pc");
					if(!TextUtils.equals("0",cof_new_pc)){//不等于0，显示红点
						mGongGaoMessageFlagImg.setVisibility(View.VISIBLE);
					}
					String cof_new_car = json.getString("cof_new_car");
					if(!TextUtils.equals("0",cof_new_car)){//不等于0，显示红点
						mCarSourceMessageFlagImg.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}



	public void registerMessageListener(){
		// A GROUP_ACTION push for this group raises the auction or notice flag according to
		// action_type. A NEW_CAR_SOURCE push raises the car-source flag without checking any group
		// id. Other push types are ignored.
		MessageHelper.getInstance().addMessageListener(new MessageHelper.MessageListener() {
			@Override
			public void receiverMessage(CmdModel modle) {
				try {
					String type = modle.push_type;
					if(TextUtils.equals(GROUP_ACTION,type)){
						String data = modle.data;
						JSONObject dataJson = NBSJSONObjectInstrumentation.init(data);
						String group_id = dataJson.getString("group_id");
						String action_type = dataJson.getString("action_type");
						if (isCurrentGroupNewAction(group_id)){
							if(TextUtils.equals(AUCTION_STR,action_type)){
								setMessageFlagVisible(mNewMessageFlagImg);
							}else if(TextUtils.equals(PIC_WORD,action_type)){
								setMessageFlagVisible(mGongGaoMessageFlagImg);
							}
						}
					}else if(TextUtils.equals(NEW_CAR_SOURCE,type)){
						setMessageFlagVisible(mCarSourceMessageFlagImg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public boolean isCurrentGroupNewAction(String groupID){
		// True only when the current user is not the group owner and the id matches this chat, so
		// owners never see these flags raised by pushes.
		boolean isCurrentGroupAction = false;
		String currentID = EMClient.getInstance().getCurrentUser();
		if (!TextUtils.equals(currentID, getOwner())){
			if(TextUtils.equals(groupID, mChatId)){
				isCurrentGroupAction = true;
			}
		}
		return isCurrentGroupAction;
	}

	public void setMessageFlagVisible(final View view){
		// Posts the change so that it runs on mHandler's thread rather than on the caller's.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * These lifecycle overrides only notify the tracing agent before calling super.
	 */
	@Override public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}
}
