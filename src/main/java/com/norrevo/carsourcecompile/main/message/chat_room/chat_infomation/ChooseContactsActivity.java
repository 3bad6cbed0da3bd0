/*
 * Reuses the group-selection screen to pick contacts, either to invite them into an existing group
 * chat or to turn a one-to-one chat into a new group. findView removes the parent's header, hides
 * ll_ishow, and seeds both fragments with the already-selected ids taken from FlashIntentUtils.
 * initData reads the chat type and id from the intent. onClickRight joins the chosen user ids into
 * a comma list and posts it to group_add or create_group. On success, open chat screens are
 * finished, ChatActivity is started for the group, and this screen closes.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.SelectGroupActivity;
import com.norrevo.carsourcecompile.main.message.util.HandleChatMessage;
import com.norrevo.net.network.NetWorking;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @description 选择联系人，添加到聊天（单聊升级为群聊、群聊添加人员）
 */
@NBSInstrumented
public class ChooseContactsActivity extends SelectGroupActivity implements TraceFieldInterface {

	/**
	 * Comes from the "type" extra and defaults to 1. Value 2 means mChatId is an existing group;
	 * any other value means a single chat.
	 */
	private int mChatType;
	/**
	 * Holds the group id when mChatType is 2; otherwise it holds the single-chat peer's id, which
	 * is appended to the new group's members.
	 */
	private String mChatId;

	public static int RESULT_CODE_CHOOSE_CONTACTS = 1;

	@Override
	public void findView() {
		super.findView();

		hideTopView();
		ll_ishow.setVisibility(View.GONE);

		if (getIntent() != null) {
			// The same list object is assigned to both fragments, so they share one set of
			// pre-selected ids. inviteUser and createGroupChat later read its size.
			List<String>  itemSelected=(List<String>) FlashIntentUtils.getInstance().getExtra();
			groupContactFragment.mDefaultSelectedContact=itemSelected;
			groupAllContactFragment.mDefaultSelectedContact=itemSelected;
		}

	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();

		mChatType = intent.getIntExtra("type", 1);
		mChatId = intent.getStringExtra("chatId");
	}


	private void hideTopView() {
		// The header removal is posted on mScrollView with a 100 ms delay, so it runs after
		// findView and the parent's setup have returned.
		mScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				groupContactFragment.getContactElv().removeHeaderView(groupContactFragment.topView);
			}
		},100);
	}

    @Override
    protected void setTitleInfo() {
        setTitleViewText("选择联系人");
        setRightText("确定");
    }

    /**
	 * 确定选择的联系人
	 */
	@Override
	public void onClickRight() {
        // With nothing picked, the tap does nothing.
        if((mSelectedContacts==null || mSelectedContacts.size() < 1)){//群聊至少两人
            return ;
        }
        List<String> memberArray = new ArrayList<>();
        StringBuilder s = new StringBuilder();
        // Each id is prefixed with a comma and the first comma is removed afterwards, e.g. ids 7
        // and 9 give ",7,9" and then "7,9". Every selected entity must carry a NetContactEntyty as
        // its bind model for the cast to succeed.
        for (ContactEntity entity : mSelectedContacts) {
            NetContactEntyty netcountact = (NetContactEntyty) entity.getBindModel();
            String memberId = netcountact.getUser_id();
            s.append(","+memberId);
        }
        if (s.length()>0){
            s.deleteCharAt(0);
            if(mChatType == 2) {
                inviteUser(mChatId, s.toString());
            }else{
                // For a new group, the peer id is added to the list, so picking 7 and 9 while
                // chatting with 3 posts "7,9,3".
                s.append(","+mChatId);
                createGroupChat(s.toString());
            }
        }

	}

	/**
	 * 邀请新用户入群
	 */
	private void inviteUser(final String groupId, String members) {
		Map<String, String> key_value = new HashMap<>();
        SharedPreferences share = CarSourceApplication.getApplication().getShare();
        String user_id = share.getString("user_id","");
        String auth_code = share.getString("auth_code","");
        key_value.put("user_id",user_id);
        key_value.put("auth_code",auth_code);
		key_value.put("chat_group_id", groupId);
        key_value.put("members",members);
		// Only success is overridden. On any other outcome, CarSourceCompileListener's own
		// handling applies and this screen stays open.
		NetWorking.getInstance(this).post(Urls.BASE_URL + "/chat/v1/group_add", key_value, new CarSourceCompileListener(this) {
            @Override
            public void success(String json) {
                Intent intent = new Intent(ChooseContactsActivity.this, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("chatType",2);
                bundle.putString("userId",groupId);
                int before = groupContactFragment.mDefaultSelectedContact.size();
                // member_count is sent as a string: the newly chosen contacts plus the
                // pre-selected ones. For example, 2 picked into a group with 5 pre-selected gives
                // "7".
                bundle.putString("member_count",""+(mSelectedContacts.size() + before));
                intent.putExtra("chat",bundle);
                // 关闭 聊天页面 聊天详情
                if (ChatActivity.activity != null) {
                    // Finishing these static references keeps the new ChatActivity from sitting
                    // above stale chat or detail screens. Each reference is null-checked because
                    // those screens may not be open.
                    ChatActivity.activity.finish();
                }
                if (ChatMemMessageActivity.activity != null) {
                    ChatMemMessageActivity.activity.finish();
                }
                // Only the invite path also closes the member-list screen; createGroupChat leaves
                // it open.
                if (ChatGrupMemberActiivty.chatGrupMemberActiivty != null) {
                    ChatGrupMemberActiivty.chatGrupMemberActiivty.finish();
                }

                startActivity(intent);
                //关闭正在选择联系人界面
                ChooseContactsActivity.this.finish();
            }
        });
	}

    /**
     * 创建群聊并跳转到群聊页面
     */
    private void createGroupChat(String members) {
        Map<String,String> key_value=new HashMap<String,String>();
        SharedPreferences share = CarSourceApplication.getApplication().getShare();
        String user_id = share.getString("user_id","");
        String auth_code = share.getString("auth_code","");
        key_value.put("user_id",user_id);
        key_value.put("auth_code",auth_code);
        // Every new group is created with the same fixed group_desc, public_flag, max_users and
        // approval values.
        key_value.put("group_desc","交流");
        key_value.put("public_flag","1");
        key_value.put("max_users","2000");
        key_value.put("approval","0");
        key_value.put("members",members);
        String group_name = "";
        try {
            // The name is URL-encoded before being put in the map. If encoding throws, group_name
            // is left out of the request.
            group_name = URLEncoder.encode("群聊", "utf-8");
            key_value.put("group_name",group_name);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetWorking.getInstance(this).post(Urls.BASE_URL + "/chat/v1/create_group", key_value, new CarSourceCompileListener(this) {
            @Override
            public void success(String json) {
                try {
                    // The new group's id comes from the "groupid" field of the response. If that
                    // field is missing, the JSONException is caught and no navigation happens.
                    String groupId = NBSJSONObjectInstrumentation.init(json).getString("groupid");
                    // 创建群聊时的groupId
                    Log.e("sj","----groupid---"+groupId);
                    // When the stored isDisturb flag is true, the new group is passed to
                    // HandleChatMessage.addDisturb before the chat opens.
                    if (CarSourceApplication.getApplication().getShare().getBoolean("isDisturb", false)) {
                        HandleChatMessage.getInstance().addDisturb(groupId);
                    }
                    Context context = ChooseContactsActivity.this;
                    Intent intent = new Intent(context, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("chatType",2);
                    bundle.putString("userId",groupId);
                    int before = groupContactFragment.mDefaultSelectedContact.size();
                    // The count here is one higher than the invite path's count for the same
                    // selections. For example, 2 picked with 1 pre-selected gives "4".
                    bundle.putString("member_count",""+(mSelectedContacts.size()+before+1));
                    intent.putExtra("chat",bundle);
                    // 关闭 聊天页面 聊天详情
                    if (ChatActivity.activity != null) {
                        ChatActivity.activity.finish();
                    }
                    if (ChatMemMessageActivity.activity != null) {
                        ChatMemMessageActivity.activity.finish();
                    }

                    startActivity(intent);
                    //关闭正在选择联系人界面
                    ChooseContactsActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

	// 统计时长
	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle hook below reports the class name to the tracing agent first and then
		// calls the superclass.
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
