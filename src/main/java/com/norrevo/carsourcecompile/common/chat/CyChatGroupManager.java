/*
 * Handles group chat management. Creating groups, inviting, removing, listing groups and setting
 * push silence go through the app's HTTP backend via NetWorking, while destroying and leaving call
 * the chat SDK directly. Network calls return at once and report their results later through
 * GroupListener or JoinGroupsListener, and every callback checks for a null listener. On failure
 * the base listener's failure handling runs first, then listener.fail.
 */
package com.norrevo.carsourcecompile.common.chat;

import android.content.Context;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.model.NewGroupListModel;
import com.norrevo.net.network.NetWorking;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 创建群组
 * 邀请成员
 * 删除成员
 * 解散及退出群组
 * 查询已加入群组
 * 设置群聊消息推送状态
 */

public class CyChatGroupManager {

	/**
	 * 创建群组
	 * @param context
	 * @param members 群成员id  (如:1,2,3,4,5)
     * @param listener
     */
	public void createGroup(Context context, final String members, final GroupListener listener) {
		// Every new group gets the same fixed description, open flag, member limit of 2000 and
		// no-approval setting; only the members differ.
		HashMap<String, String> params = new HashMap<>();
		params.put("group_desc", "交流"); //群描述
		params.put("public_flag", "1");   //是否开放此群
		params.put("max_users", "2000");  //群最大人数
		params.put("approval", "0");      //是否需要审批
		params.put("members", members);
		String group_name = "";
		try {
			// The name is sent URL-encoded. If encoding throws, the group_name parameter is left
			// out and the request is sent anyway.
			group_name = URLEncoder.encode("群聊","utf-8");
			params.put("group_name", group_name);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		NetWorking.getInstance(context).post(Urls.getUrl("/chat/v1/create_group", null), params, new CarSourceCompile2Listener(context) {
			@Override
			public void success(String json) {
				if (listener != null) {
					try {
						// Only the "groupid" field is passed on. If it is missing or the JSON
						// cannot be parsed, the listener gets neither success nor fail.
						String groupid = NBSJSONObjectInstrumentation.init(json).getString("groupid");
						listener.success(groupid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void failure(String json) {
				// Runs the base class's failure handling before passing the raw response to the
				// caller.
				super.failure(json);
				if (listener != null) {
					listener.fail(json);
				}
			}
		});

	}

	/**
	 * 管理员邀请用户进群
	 * @param context
	 * @param chat_group_id 群聊group_id
	 * @param members 被邀请的成员id
	 * @param listener
     */
	public void inviteUser(Context context, String chat_group_id, String members, final GroupListener listener) {
		HashMap<String, String> params = new HashMap<>();
		// This endpoint takes the group id under "chat_group_id", while the kick endpoint uses
		// "group_id".
		params.put("chat_group_id", chat_group_id);
		params.put("members", members);
		NetWorking.getInstance(context).post(Urls.getUrl("/chat/v1/group_add", null), params, new CarSourceCompile2Listener(context) {
			@Override
			public void success(String json) {

				if (listener != null) {
					listener.success(json);
				}
			}

			@Override
			public void failure(String json) {
				super.failure(json);
				if (listener != null) {
					listener.fail(json);
				}
			}
		});
	}


	/**
	 * 管理员删除用户
	 * @param context
	 * @param group_id 群聊group_id
	 * @param members 被删除的成员id
	 * @param listener
     */
	public void deleteUser(Context context, String group_id, String members, final GroupListener listener) {
		HashMap<String, String> params = new HashMap<>();
		params.put("group_id", group_id);
		params.put("members", members);
		NetWorking.getInstance(context).post(Urls.getUrl("/chat/v1/kick", null), params, new CarSourceCompile2Listener(context) {
			@Override
			public void success(String json) {
				if (listener != null) {
					listener.success(json);
				}
			}

			@Override
			public void failure(String json) {
				super.failure(json);
				if (listener != null) {
					listener.fail(json);
				}
			}
		});

	}

	/**
	 * 管理员解散群组
	 * @param groupId 群id
     * @throws HyphenateException
     */
	public void destroyGroup(String groupId) throws HyphenateException {
		// Runs the SDK call in the calling thread and reports failure by throwing
		// HyphenateException rather than through a listener.
		EMClient.getInstance().groupManager().destroyGroup(groupId);
	}

	/**
	 * 成员退出群
	 * @param groupId 群id
	 * @throws HyphenateException
     */
	public void leaveGroup(String groupId) throws HyphenateException {
		// Like destroyGroup, failure comes back as a thrown HyphenateException.
		EMClient.getInstance().groupManager().leaveGroup(groupId);
	}

	/**
	 * 查询已加入群组
	 * @param pageNo
	 * @param listener
     */
	public void getJoinGroups(Context context, int pageNo, final JoinGroupsListener listener) {
		HashMap<String, Object> params = new HashMap<>();
		// The page number is sent as a query string parameter, and the typed listener turns the
		// response into a NewGroupListModel before success is called.
		params.put("pg_no", pageNo + "");
		NetWorking.getInstance(context).get(Urls.getUrl("/chat/v1/group_list", params), new CarSourceCompile2Listener<NewGroupListModel>(context) {
			@Override
			public void success(NewGroupListModel result) {
				if (listener != null) {
					listener.success(result);
				}
			}

			@Override
			public void failure(String json) {
				super.failure(json);
				if (listener != null) {
					listener.fail(json);
				}
			}
		});

	}

	/**
	 * 获取已加入组group_ids
	 * @param context
	 * @param listener
     */
	public void getAllJoinGroupIds(Context context, final GroupListener listener) {
		// Unlike getJoinGroups, this returns the raw JSON to the caller without parsing it.
		NetWorking.getInstance(context).get(Urls.getUrl("/chat/v1/list"), new CarSourceCompile2Listener(context) {
			@Override
			public void success(String json) {
				if (listener != null) {
					listener.success(json);
				}
			}

			@Override
			public void failure(String json) {
				super.failure(json);
				if (listener != null) {
					listener.fail(json);
				}
			}
		});
	}

	/**
	 * 设置用户群聊消息推送状态
	 * @param context
	 * @param silence 推送状态
	 * @param listener
     */
	public void setSilenceState(Context context, String silence, final GroupListener listener) {
		HashMap<String, String> params = new HashMap<>();
		// The user id and auth code are read from shared preferences and fall back to an empty
		// string when none is stored.
		String user_id = CarSourceApplication.getApplication().getShare().getString("user_id", "");
		String auth_code = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
		params.put("silence", silence);
		params.put("user_id", user_id);
		params.put("auth_code", auth_code);
		NetWorking.getInstance(context).post(Urls.getUrl("/user/v1/silence"), params, new CarSourceCompileListener(context) {
			@Override
			public void success(String json) {
				if (listener != null) {
					listener.success(json);
				}
			}

			@Override
			public void failure(String json) {
				super.failure(json);
				if (listener != null) {
					listener.fail(json);
				}
			}
		});
	}


	/**
	 * Receives a parsed page of joined groups on success, or the raw failure response.
	 */
	public interface JoinGroupsListener {
		public void success(NewGroupListModel entities);
		public void fail(String error);
	}
	//群信息更新监听
	public interface GroupListener {
		public void success(String json);
		public void fail(String error);
	}

}
