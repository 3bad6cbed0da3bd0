/*
 * Shows the chat session list: two fixed header rows (the top-line feed and system messages)
 * followed by one row per chat-SDK conversation, with pinned rows first and the rest ordered by
 * newest last message. findView creates the adapter and a four-thread pool, setEvent wires the
 * listeners, headers, group listener and two broadcast receivers, and init starts three network
 * loads and the first refresh. refresh builds row entities on the pool and posts them to mHandler,
 * which merges and sorts them on the UI thread before a separate notify message redraws the list.
 * Broadcasts and group events later remove rows or trigger a new refresh, and onDestroy undoes the
 * registrations made in setEvent.
 */
package com.norrevo.carsourcecompile.main.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ListView;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.cache.ShareCache;
import com.norrevo.carsourcecompile.common.chat.ChatHelper;
import com.norrevo.carsourcecompile.common.chat.ChatProxy;
import com.norrevo.carsourcecompile.common.chat.CyChatGroupManager;
import com.norrevo.carsourcecompile.common.chat.MessageChange;
import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.DateUtils;
import com.norrevo.carsourcecompile.common.utils.HandleMegUtil;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.common.utils.PushMessageHelper;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.address_list.AddressProxy;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendCallBack;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsLocationCallBack;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo.carsourcecompile.main.message.adapter.NewMessageAdapter;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.ChatUserInfoEntityList;
import com.norrevo.carsourcecompile.main.message.infoloader.GroupInfoLoader;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatLocalStorageHelper;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.NewSelectOneGroupActivity;
import com.norrevo.carsourcecompile.main.message.model.MessageEntity;
import com.norrevo.carsourcecompile.main.message.model.NewLocalMessageEntity;
import com.norrevo.carsourcecompile.main.message.quan_zi_top_line.TopLineActivity;
import com.norrevo.carsourcecompile.main.message.service.ServiceActivity;
import com.norrevo.carsourcecompile.main.message.util.HandleChatMessage;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.extend.view.pullrefresh.PullToRefreshListView;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.easemob.redpacketui.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseGroupRemoveListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the screen's click, item-click and long-click listener, and also as the EaseUI user
 * profile provider registered in setEvent.
 */
public class NewMessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, EaseUI.EaseUserProfileProvider, AdapterView.OnItemLongClickListener {

    private static final String TAG = "NewMessageFragment";

    private PullToRefreshListView mRefreshListView;

    private ImageView mAddImg;


    private NewMessageAdapter mAdapter;

    private NetworkImageView mHeadImg;

    private FontTextView mUnreadMessageTex, mChatName, mChatContent, mChatTimeTex;

    private GroupListener mGroupListener;

    private FontTextView mTopLineContentTex;

    private NetworkImageView mTopLineLogo;

    private MessageReceiver mReceiver;
    private ConversationChange mConversationChange;

    /**
     * Runs refresh tasks and also serves as the lock that lets only one refresh task build rows at
     * a time.
     */
    ExecutorService mFixedThreadPool;


    @Override
    public void findView() {
        // Views and the adapter are created here; setEvent and init use them, so findView must run
        // before both.
        mRefreshListView = (PullToRefreshListView) findView(R.id.message_list);
        mAddImg = (ImageView) findView(com.example.zhihuangtongerqi.R.id.pull_btn);

        mAdapter = new NewMessageAdapter(getActivity(), com.example.zhihuangtongerqi.R.layout.new_message_item);
        // Four threads, but the synchronized block in refresh means the extra threads only wait on
        // the lock.
        mFixedThreadPool = Executors.newFixedThreadPool(4);
        mConversationChange = new ConversationChange();
    }


    @Override
    public void setEvent() {
        // The EaseUI chat screens will then resolve user names and avatars through getUser below.
        EaseUI.getInstance().setUserProfileProvider(this);
        mAddImg.setOnClickListener(this);
        mRefreshListView.setOnItemClickListener(this);
        // Pull-to-refresh is turned off; the list refreshes only through refresh() calls.
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
        // Headers are added here, before init calls setAdapter; older Android versions throw if
        // addHeaderView is called after setAdapter. With these two headers, adapter indexes are
        // offset from list positions (see onItemClick).
        mRefreshListView.getRefreshableView().addHeaderView(getTopLineView());
        mRefreshListView.getRefreshableView().addHeaderView(getHeadView());

        mGroupListener = new GroupListener();
        EMClient.getInstance().groupManager().addGroupChangeListener(mGroupListener);

        mReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // MessageReceiver reloads the header rows for most push types.
        intentFilter.addAction("com.norrevo.action.message");
        getActivity().registerReceiver(mReceiver, intentFilter);

        IntentFilter intentCon = new IntentFilter();
        intentCon.addAction(ConversationChange.TAG);
        // ConversationChange listens on its TAG action; senders put the action and id in extras
        // named by its constants.
        getActivity().registerReceiver(mConversationChange, intentCon);

    }


    public View getTopLineView() {
        // Reuses the conversation row layout so the header looks like a list item; the throwaway
        // ListView parent lets the layout params resolve without attaching the view.
        View view = LayoutInflater.from(getActivity()).inflate(com.example.zhihuangtongerqi.R.layout.new_message_item, new ListView(getActivity()), false);
        mTopLineLogo = (NetworkImageView) view.findViewById(com.example.zhihuangtongerqi.R.id.chat_head_img);
        FontTextView unreadTex = (FontTextView) view.findViewById(com.example.zhihuangtongerqi.R.id.unread_message);
        FontTextView nameTex = (FontTextView) view.findViewById(com.example.zhihuangtongerqi.R.id.chat_name);
        mTopLineContentTex = (FontTextView) view.findViewById(com.example.zhihuangtongerqi.R.id.chat_content);
        FontTextView timeTex = (FontTextView) view.findViewById(com.example.zhihuangtongerqi.R.id.chat_time);

        // Only the name, logo and content are set; getTopLine fills the logo and content later,
        // and the unread and time views stay as inflated.
        nameTex.setText("圈子头条");


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TopLineActivity.class));
            }
        });
        return view;
    }

    public View getHeadView() {
        View view = LayoutInflater.from(getActivity()).inflate(com.example.zhihuangtongerqi.R.layout.new_message_item, new ListView(getActivity()), false);
        mHeadImg = (NetworkImageView) view.findViewById(com.example.zhihuangtongerqi.R.id.chat_head_img);
        // The launcher icon stays as the avatar for the system-message row, since nothing else
        // sets an image URL on it.
        mHeadImg.setDefaultImageResId(com.norrevo.extend.R.mipmap.ic_launcher);
        mUnreadMessageTex = (FontTextView) view.findViewById(com.example.zhihuangtongerqi.R.id.unread_message);
        mChatName = (FontTextView) view.findViewById(com.example.zhihuangtongerqi.R.id.chat_name);
        mChatContent = (FontTextView) view.findViewById(com.example.zhihuangtongerqi.R.id.chat_content);
        mChatTimeTex = (FontTextView) view.findViewById(com.example.zhihuangtongerqi.R.id.chat_time);
        mChatName.setText("系统消息");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the shared unread total and the stored push count before opening the
                // list, so the badge stays hidden until getUnReadCount reports new messages.
                delePushMessageCount();
                PushMessageHelper.saveMessageCount(0);
                mUnreadMessageTex.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Subtracts the cached push unread count from the total kept by MessageChange, so opening
     * system messages removes only their share of the overall badge.
     */
    public void delePushMessageCount() {
        int pushUnRead = ShareCache.getPushUnRead();
        MessageChange.getInstace().removeUnreadMessage(getActivity(), true, pushUnRead);
    }

    @Override
    public void init() {
        // The three network loads run asynchronously and fill only the header rows; the
        // conversation rows come from refresh.
        getMessageList();
        getTopLine();
        getUnReadCount();
        // GroupInfoLoader receives the list's scroll events.
        mRefreshListView.getRefreshableView().setOnScrollListener(GroupInfoLoader.get(getActivity()));
        mRefreshListView.setAdapter(mAdapter);
        refresh();

        refreshLogo();
    }

    public void refreshLogo() {
        ChatHelper.getInstance().refreshLogo(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshLogo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
        getActivity().unregisterReceiver(mConversationChange);
        // shutdown lets tasks already queued finish but accepts no new ones, so refresh must not
        // be called after this point.
        mFixedThreadPool.shutdown();

        // Removes the group listener added in setEvent so the chat SDK stops calling back into a
        // destroyed fragment.
        if (mGroupListener != null) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(mGroupListener);
        }
    }

    @Override
    public Object postView() {

        return com.example.zhihuangtongerqi.R.layout.new_message_list;
    }


    @Override
    public void onClick(View v) {
        // The contact picker is configured with the "发起群聊" title and two callbacks: a friend
        // selection goes to handleSelectedResult, and a location pick opens the existing-group
        // chooser. The returned class is the picker activity to start.
        Class contactClass = AddressProxy.instance().fetchSelectFriend("发起群聊", null, new AdsFriendCallBack() {
            @Override
            public void selectFriend(List<ContactEntity> contactEntities, BaseActivity current) {
                handleSelectedResult(contactEntities, current);
            }
        }, new AdsLocationCallBack() {
            @Override
            public void selectLocation(int location, BaseActivity current) {
                startActivity(new Intent(current, NewSelectOneGroupActivity.class));
            }
        });
        Intent intent = new Intent(getActivity(), contactClass);
        startActivity(intent);

    }

    /**
     * Chooses the chat by how many contacts were picked. None shows a toast; one opens a single
     * chat (chatType 1) keyed by the bound user_id; two or more are joined into a comma list, e.g.
     * ids a, b, c give "a,b,c", and a group is created.
     */
    private void handleSelectedResult(List<ContactEntity> contactEntities, BaseActivity current) {
        if (contactEntities == null || contactEntities.size() < 1) {
            showToast("请选择联系人");
        } else if (contactEntities.size() == 1) {
            Intent intent = new Intent();
            intent.setClass(current, ChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("chatType", 1);
            String userId = ((NetContactEntyty) contactEntities.get(0).getBindModel()).getUser_id();
            bundle.putString("userId", userId);
            intent.putExtra("chat", bundle);
            startActivity(intent);
            // Closes the picker so that Back from the chat returns to this list.
            current.finish();
        } else {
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
            createGroupChat(sb.toString(), current);
        }
    }

    private void createGroupChat(String chatIds, final BaseActivity current) {
        // On success the result string is used as the new group's id for do-not-disturb and for
        // opening the group chat (type 2). A failure is ignored, so the picker stays open.
        ChatProxy.getInstance().groupManager().createGroup(current, chatIds, new CyChatGroupManager.GroupListener() {
            @Override
            public void success(String result) {
                // New groups inherit the user's global do-not-disturb setting, in the same way as
                // in onAutoAcceptInvitationFromGroup.
                if (CarSourceApplication.getApplication().getShare().getBoolean("isDisturb", false)) {
                    HandleChatMessage.getInstance().addDisturb(result);
                }
                ChatProxy.getInstance().setUpChat(current, result, 2);
                current.finish();
            }

            @Override
            public void fail(String failCode) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        Bundle bundle = new Bundle();

        // Subtracting 3 converts the list position to an adapter index, so the code assumes three
        // rows come before the first adapter item, two of them the headers added in setEvent.
        // onItemLongClick uses the same offset.
        NewLocalMessageEntity<EMConversation> entity = (NewLocalMessageEntity) mAdapter.getItem(position - 3);
        // The entity stores 1 for group and 0 for single, but ChatActivity expects 2 for group and
        // 1 for single, matching handleSelectedResult and setUpChat(..., 2).
        if (entity.getChatType() == 1) {
            bundle.putInt("chatType", 2);
        } else if (entity.getChatType() == 0) {
            bundle.putInt("chatType", 1);
        }
        String chatId = entity.getBindModel().conversationId();
        bundle.putString("userId", chatId);
        intent.putExtra("chat", bundle);
        startActivity(intent);

        // Clears the row's badge locally right away instead of waiting for the next refresh to
        // read the count from the SDK again.
        if (entity.getUnreadMessageNum() != 0) {
            entity.setUnreadMessageNum(0);
            updateListview();
        }

        if (HandleChatMessage.getInstance().isInHasUnreadGroupList(entity.getId())) {
            HandleChatMessage.getInstance().removeHasUnreadGroup(entity.getId());
        }

        // Removes both preference keys that handleAtMe reads, so the "@me" text does not come back
        // on the next refresh.
        if (entity.isAtMe()) {
            entity.setAtMe(false);
            CarSourceApplication.getApplication().getShare().edit().remove("at" + chatId).commit();
            CarSourceApplication.getApplication().getShare().edit().remove("is_at" + chatId).commit();
            updateListview();
        }

        // Each updateListview call posts one notify message, so this click can trigger up to three
        // redraws.
        updateListview();

    }

    /**
     * Deletes the SDK conversation, then tells NewMessageRefreshContro to drop the id and
     * refreshes the logo state.
     */
    private void deleteConversion(String username, int conversionUnreadCount) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        EMClient.getInstance().chatManager().deleteConversation(username, true);
        NewMessageRefreshContro.get(getActivity()).removeM(username);
        refreshLogo();
    }

    private void deleteDialog(final String userName, final int conversionUnreadCount) {
        final Dialog dialog = new Dialog(getActivity(), com.example.zhihuangtongerqi.R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(com.example.zhihuangtongerqi.R.layout.delete_dialog, new FrameLayout(getActivity()), false);
        dialog.setContentView(view);
        FontTextView deleteBtn = (FontTextView) dialog.findViewById(com.example.zhihuangtongerqi.R.id.delete_btn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteConversion(userName, conversionUnreadCount);
                // refresh only updates or adds rows (see mHandler case 4), so it does not itself
                // remove the deleted row from the adapter.
                refresh();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reports a deleted session to the server using the stored user_id and auth_code from shared
     * preferences. No progress dialog is shown, and the success handler does only what the base
     * listener does.
     */
    public void commitDeleteConv(final String groupId, final String toUserId) {
        HashMap<String, String> params = new HashMap<String, String>();
        String user_id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        String auth_code = CarSourceApplication
                .getApplication().getShare()
                .getString("auth_code", "");
        params.put("user_id", user_id);
        params.put("auth_code", auth_code);
        params.put("group_id", groupId);
        params.put("to_user_id", toUserId);

        NetWorking.getInstance(getActivity()).post(Urls.BASE_URL
                + "/chat/v1/del_session", params, new CarSourceCompileListener(getActivity()) {
            @Override
            public boolean isDialogShow() {
                return false;
            }

            public void success(String result) {
                super.success(result);
            }
        });

    }

    @Override
    public EaseUser getUser(String username) {
        return SaveChatUserInfo.getInstance().getUserInfo(username);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same -3 offset as onItemClick to reach the adapter row behind the pressed list
        // item.
        NewLocalMessageEntity entity = mAdapter.getItems().get(position - 3);
        EMConversation conversation = (EMConversation) entity.getBindModel();
        String chatid = conversation.conversationId();
        deleteDialog(chatid, entity.getUnreadMessageNum());
        // Returning true consumes the long press, so onItemClick does not also fire and open the
        // chat.
        return true;
    }

    /**
     * Fetches profiles for a set of friend ids and caches each one, using the remark as nickname
     * plus the head image and city, for getUser to return later.
     */
    private void requestUserInfo(String friend_ids) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("friend_ids", friend_ids);
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/user/v1/user_info", hashMap),
                new CarSourceCompile2Listener<ChatUserInfoEntityList>(getActivity()) {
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
                            // Stamps the current time as the user's cache time in
                            // ChatLocalStorageHelper.
                            ChatLocalStorageHelper.getInstance().setExpiredTime(user_id, System.currentTimeMillis());
                            SaveChatUserInfo.getInstance().putUserInfo(user_id, user);

                            ChatLocalStorageHelper.getInstance().setExpiredTime(user_id, System.currentTimeMillis());
                        }

                    }
                });
    }

    public void refresh() {
        // Schedules a rebuild of the conversation rows on the pool; the calling thread never
        // blocks.
        Log.e("sj", "refresh....");

        mFixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Holding the pool as a monitor serialises refresh tasks, so two quick calls build
                // their lists one after the other instead of mixing their results.
                synchronized (mFixedThreadPool) {
                    // wait until the chat data has finished loading
                    String isLoadSuccess = CarSourceApplication.getApplication().getShare().getString("is_load_success", "");
                    // Polls the "is_load_success" preference every 500 ms until it is non-empty.
                    // The lock is held for the whole wait, so every other queued refresh waits as
                    // well.
                    while (TextUtils.isEmpty(isLoadSuccess)) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        isLoadSuccess = CarSourceApplication.getApplication().getShare().getString("is_load_success", "");
                        Log.e("refresh", "refresh-----isLoadSuccess------------>>>" + isLoadSuccess);

                    }
                    // A value of "2" skips the rebuild entirely; any other non-empty value
                    // rebuilds the rows from the SDK conversations.
                    if (!TextUtils.equals(isLoadSuccess, "2")) {
                        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                        Collection<EMConversation> list = conversations.values();
                        Log.e("refresh", "------------list---------->" + list.size());
                        long delay = 0;
                        List<NewLocalMessageEntity> entities = new ArrayList<NewLocalMessageEntity>();
                        for (EMConversation conversation : list) {
                            // Conversations without a last message are skipped, because
                            // conversationConversionModel reads the last message's time and
                            // content.
                            if (conversation.getLastMessage() != null) {
                                HandleMegUtil.getInstance().setMessageRead(conversation);
                                NewLocalMessageEntity entity = conversationConversionModel(conversation);
                                // Pinned conversations get level 1, so sort places them above all
                                // unpinned ones.
                                if (HandleChatMessage.getInstance().isStick(entity.getId())) {// 置顶
                                    entity.setLevel(1);
                                } else {
                                    entity.setLevel(0);
                                }

                                entities.add(entity);

                            }
                        }
                        // The entity list is handed to the UI thread as message 4; the adapter is
                        // changed only there, never on this pool thread.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(4, entities), delay);
                        try {
                            // The 300 ms pause, still under the lock, spaces out back-to-back
                            // refreshes; message 4 is already queued ahead of the notify message
                            // posted next.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        updateListview(0);

                    }
                }

            }
        });
    }

    /**
     * Orders rows by level in descending order, then by last-message time from newest to oldest.
     * For example, a pinned row at time 100 goes above an unpinned row at 500, and unpinned rows
     * at 500 and 100 stay in that order. The final return 0 is reached only for equal levels,
     * which the first branch already handles.
     */
    private int sort(NewLocalMessageEntity lhs, NewLocalMessageEntity rhs) {
        if (lhs.getLevel() == rhs.getLevel()) {
            if (lhs.getTimeLong() < rhs.getTimeLong()) {
                return 1;
            } else if (lhs.getTimeLong() > rhs.getTimeLong()) {
                return -1;
            } else {
                return 0;
            }
        } else {
            if (lhs.getLevel() < rhs.getLevel()) {
                return 1;
            } else if (lhs.getLevel() > rhs.getLevel()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, which is
     * the thread where the adapter is changed and redrawn.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 only redraws; the list data has already been changed by message 4 or
                // by the callers.
                case 1:
                    mAdapter.notifyDataSetChanged();
                    Log.e("dev...log...han", ++mTestHeandle + "次");
                    break;
                case 4:// the refresh's rows: the list is changed and sorted on the UI thread only
                    List<NewLocalMessageEntity> added = new ArrayList<NewLocalMessageEntity>();
                    for (NewLocalMessageEntity entity : (List<NewLocalMessageEntity>) msg.obj) {
                        // changeItem updates a row already in the adapter and returns false when
                        // there is none; only those missing rows are collected and passed to
                        // setItems.
                        if (!mAdapter.changeItem(entity)) {// 没有找到listview中的条目
                            added.add(entity);
                        }
                    }
                    mAdapter.setItems(added);
                    // Sorting in place reorders the adapter's own list, but the redraw comes from
                    // the separate message 1 that refresh posts.
                    Collections.sort(mAdapter.getItems(), new Comparator<NewLocalMessageEntity>() {
                        @Override
                        public int compare(NewLocalMessageEntity lhs, NewLocalMessageEntity rhs) {
                            return sort(lhs, rhs);
                        }
                    });
                    break;
            }
        }

    };
    /**
     * Counts message-1 redraws, used only in the log line above.
     */
    int mTestHeandle;

    /**
     * Every list redraw goes through the handler, so it runs on the handler's thread even when
     * called from the pool.
     */
    private void updateListview(long time) {
        mHandler.sendEmptyMessageDelayed(1, time);
    }

    private void updateListview() {
        updateListview(0);
    }

    /**
     * Turns a conversation with a non-null last message into a row: id, time in millis and as
     * text, a digest of the last message with smileys, the unread count, the bound conversation,
     * and chat type 1 for group or 0 otherwise.
     */
    public NewLocalMessageEntity conversationConversionModel(EMConversation conversation) {
        NewLocalMessageEntity entity = new NewLocalMessageEntity<EMConversation>();
        String id = conversation.conversationId();
        entity.setId(id);
        EMMessage lastMessage = conversation.getLastMessage();
        Log.e("dev...log...时间转化：", lastMessage.getMsgTime() + " " + DateUtils.getTime_String(lastMessage.getMsgTime()));
        entity.setTimeLong(lastMessage.getMsgTime());
        String time = DateUtils.getTime_String(lastMessage.getMsgTime());
        entity.setTime(time);
        CharSequence message = EaseSmileUtils.getSmiledText(getActivity(), EaseCommonUtils.getMessageDigest(lastMessage, getActivity()));
        Log.e("type", "last message type:" + lastMessage.getType());
        if (lastMessage.getType() == EMMessage.Type.TXT) {
            boolean isEmojicon = lastMessage.getBooleanAttribute("em_is_big_expression", false);
            // Large sticker messages are TXT messages flagged by "em_is_big_expression", so the
            // digest is replaced by the "[动态表情]" placeholder.
            if (isEmojicon) {
                message = "[动态表情]";
            }
        }
        entity.setMessage_content(message);
        int num = conversation.getUnreadMsgCount();
        entity.setUnreadMessageNum(num);
        entity.setBindModel(conversation);
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            entity.setChatType(1);
        } else {
            entity.setChatType(0);
        }

        // The order matters: handleAtMessage may replace the content, and handleAtMe runs last, so
        // a stored "@me" text takes precedence over both.
        handleAtMessage(lastMessage, id, entity);
        handleAtMe(id, entity);
        return entity;
    }

    /**
     * If the last message carries a non-empty "at" attribute, that text becomes the row content
     * and hasAt is set; otherwise hasAt is cleared. The text message is created only to run it
     * through the same digest and smiley formatting and is never sent.
     */
    public void handleAtMessage(EMMessage message, String id, NewLocalMessageEntity entity) {
        String extContent = message.getStringAttribute("at", "");
        if (!TextUtils.isEmpty(extContent)) {
            EMMessage emMessage = EMMessage.createTxtSendMessage(extContent, id);
            CharSequence messageContent = EaseSmileUtils.getSmiledText(getActivity(), EaseCommonUtils.getMessageDigest(emMessage, getActivity()));
            entity.setMessage_content(messageContent);
            entity.setHasAt(true);
        } else {
            entity.setHasAt(false);
        }
    }

    /**
     * Applies a stored mention only when the "at" plus id key exists and the matching "is_at" flag
     * is true; otherwise the entity keeps what handleAtMessage set. onItemClick removes both keys.
     */
    public void handleAtMe(String id, NewLocalMessageEntity entity) {
        boolean hasAt = CarSourceApplication.getApplication().getShare().contains("at" + id);
        if (hasAt) {
            String atMeContent = CarSourceApplication.getApplication().getShare().getString("at" + id, "");
            if (CarSourceApplication.getApplication().getShare().getBoolean("is_at" + id, false)) {
                entity.setAtMe(true);
                EMMessage emMessage = EMMessage.createTxtSendMessage(atMeContent, id);
                CharSequence messageContent = EaseSmileUtils.getSmiledText(getActivity(), EaseCommonUtils.getMessageDigest(emMessage, getActivity()));
                entity.setHasAt(true);
                entity.setMessage_content(messageContent);
            }
        }
    }

    private void getMessageList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both query parameters are sent with empty values.
        params.put("trhd", "");
        params.put("ex_ids", "");
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/message/v1/list", params),
                new CarSourceCompile2Listener<String>(getActivity()) {
                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }

                    @Override
                    public void success(String data) {
                        List<MessageEntity> mList = new ArrayList<MessageEntity>();
                        try {
                            String messages = new JSONObject(data).getString("msgs");
                            mList = ParseJsonUtil.parseResultJsonArray(messages, MessageEntity.class);
                            // Only the first message fills the system-message header; an empty
                            // list leaves the header unchanged.
                            if (mList.size() > 0) {
                                MessageEntity messageEntity = mList.get(0);
                                mChatContent.setText(messageEntity.getDesc());
                                mChatTimeTex.setText(DateUtils.get_TimeString(messageEntity.getPush_time()));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getTopLine() {
        // Fills the top-line header from "session_info": "resume" becomes the preview text and
        // "image_url" the logo.
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/topline/v1/session_info", null), new CarSourceCompileListener(getActivity()) {

            @Override
            public boolean isDialogShow() {
                return false;
            }

            public void success(String result) {
                try {
                    JSONObject infoJson = new JSONObject(result).getJSONObject("session_info");
                    String content = infoJson.getString("resume");
                    String image_url = infoJson.getString("image_url");
                    // The default logo is set before the image request, so it shows while the
                    // image loads and if the request fails.
                    mTopLineLogo.setDefaultImageResId(com.example.zhihuangtongerqi.R.drawable.tou_tiao_logo);
                    try {
                        NetWorking.getInstance(getActivity()).img(image_url, mTopLineLogo);
                    } catch (Exception e) {
                        mTopLineLogo.setDefaultImageResId(com.example.zhihuangtongerqi.R.drawable.tou_tiao_logo);
                    }
                    mTopLineContentTex.setText(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void getUnReadCount() {
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/message/v1/unread", null),
                new CarSourceCompile2Listener(getActivity()) {
                    @Override
                    public boolean isDialogShow() {
                        return false;
                    }

                    @Override
                    public void success(String result) {
                        super.success(result);
                        try {
                            // A count above zero shows the badge, e.g. unread 3 shows "3"; zero or
                            // less hides it.
                            int count = new JSONObject(result).getInt("unread");
                            if (count > 0) {
                                mUnreadMessageTex.setVisibility(View.VISIBLE);
                                mUnreadMessageTex.setText(count + "");
                            } else {
                                mUnreadMessageTex.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Listens for chat-SDK group events, which can arrive off the UI thread, so the toasts and
     * view updates are moved onto it.
     */
    class GroupListener extends EaseGroupRemoveListener {

        @Override
        public void onUserRemoved(final String groupId, String groupName) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getActivity(), R.string.you_are_group, Toast.LENGTH_LONG).show();
                    refreshLogo();
                    // The removed group's id is passed to NewMessageRefreshContro, the same call
                    // deleteConversion makes.
                    NewMessageRefreshContro.get(getActivity()).removeM(groupId);
                }

            });
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            super.onAutoAcceptInvitationFromGroup(groupId, inviter, inviteMessage);
            Log.e("NewMessageFragment", "onAutoAcceptInvitationFromGroup....");
            // Groups joined automatically follow the global do-not-disturb preference, in the same
            // way as groups created in createGroupChat.
            if (CarSourceApplication.getApplication().getShare().getBoolean("isDisturb", false)) {
                HandleChatMessage.getInstance().addDisturb(groupId);
            }
        }

        @Override
        public void onGroupDestroyed(final String groupId, String groupName) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), R.string.the_current_group, Toast.LENGTH_LONG).show();
                    refreshLogo();
                    NewMessageRefreshContro.get(getActivity()).removeM(groupId);
                }
            });
        }
    }

    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int push_type = intent.getIntExtra("push_type", 0);
            // Push types 11, 12, 13, 14, 26 and 28 are ignored; any other type, including a
            // missing extra that defaults to 0, reloads all three header sources.
            if (push_type == 11 || push_type == 12 || push_type == 14 || push_type == 13 || push_type == 26 || push_type == 28) {

            } else {
                getMessageList();
                getUnReadCount();
                getTopLine();
            }
        }
    }

    /*************
     * 会话变化处理
     *******************/
    public class ConversationChange extends BroadcastReceiver {

        public static final String ACTION = "action";// 动作, add,change,remove,remove_all
        public static final String GROUPID = "groupId";// 群聊id或者用户id
        public static final String REMOVE = "remove";
        public static final String ADD = "add";
        public static final String CHANGE = "change";
        public static final String REMOVE_ALL = "remove_all";
        public static final String TAG = "ConversationChange";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra(ACTION);
            String groupId = intent.getStringExtra(GROUPID);
            // REMOVE drops the row found through the adapter's id map and redraws, and does
            // nothing when the id has no row.
            if (action.equals(REMOVE)) {
                NewLocalMessageEntity entity = mAdapter.getItemMap().get(groupId);
                if (entity != null) {
                    mAdapter.removeItem(entity);
                    updateListview();
                }

            } else if (action.equals(ADD)) {//直接重新刷新列表
                refresh();
            } else if (action.equals(CHANGE)) {
                // CHANGE removes the old row first, so the refreshed entity will not match in
                // changeItem and is added again, then sorted into its new position.
                mAdapter.removeItem(mAdapter.getItemMap().get(groupId));
                refresh();
            } else if (action.equals(REMOVE_ALL)) {
                // REMOVE_ALL clears both the row list and the id map together so they stay
                // consistent, then redraws.
                mAdapter.getItems().clear();
                mAdapter.getItemMap().clear();
                updateListview();
            }
        }
    }

}
