/*
 * Sets up the chat SDK and the app-wide hooks that run for every incoming message. The global
 * listener counts each message, hands it to HandleChatMessage for admin and @ handling, and
 * refreshes the tab badge on a two-thread pool. It also collects bursts of messages so the
 * conversation list refreshes once per burst. Notification clicks open HomeActivity with the chat
 * target packed into a bundle. All of this state lives on one lazily created instance, and init
 * must run before refreshLogo can be used.
 */
package com.norrevo.carsourcecompile.common.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.home.HomeActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.MessageListenerImp;
import com.norrevo.carsourcecompile.main.message.util.HandleChatMessage;
import com.norrevo.extend.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatHelper {
    public final static String TAG = "ChatHelper";
    /**
     * Stored under "push_type" in the intent built for a notification click, so that intent can be
     * told apart from other launches of HomeActivity.
     */
    public final static int CHATMESSAGE_TYPE = 8888;


    /**
     * Created on the first getInstance call and reused afterwards; the thread pool and watcher
     * state live on this single object.
     */
    private static ChatHelper mChatHelper;
    /**
     * Watcher state: count is how many polls in a row saw the list size unchanged, and listSize is
     * the size seen at the previous poll; both go back to 0 when a burst is flushed.
     */
    private int count;
    private int listSize;
    /**
     * Grows by one per received message over the life of the process; it is never reset and is
     * only logged.
     */
    private static int countMessage = 0;

    /**
     * Collects the messages of the current burst until the watcher decides the burst has ended;
     * guarded by its own lock.
     */
    private List<EMMessage> messageList = new ArrayList<>();

    /**
     * Keeps the watcher thread looping; cleared by the watcher itself when it flushes.
     */
    private boolean isCheck = true;

    private ExecutorService mFixedThreadPool;
    private ChatHelper() {

    }

    public static ChatHelper getInstance() {
        if (mChatHelper == null) {
            mChatHelper = new ChatHelper();
        }
        return mChatHelper;
    }

    //初始化ease sdk
    public void init(Context context) {
        //刷新消息角标
        mFixedThreadPool = Executors.newFixedThreadPool(2);
        EMOptions options = new EMOptions();
        // Contact invitations wait for the user, group invitations are accepted at once, and the
        // SDK logs in again by itself with the last account.
        options.setAcceptInvitationAlways(false);
        options.setAutoAcceptGroupInvitation(true);
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        options.setHuaweiPushAppId("YOUR_HUAWEI_PUSH_APP_ID");
        options.setAutoLogin(true);
        // The result is only logged; listener and notifier setup below runs even when init reports
        // false.
        boolean isInitSuccess = EaseUI.getInstance().init(context, options);
        Log.e("cahthelp", "initResult:" + isInitSuccess);

        setGlobalListener(context);
        setNotify(context);

    }

    private void setGlobalListener(final Context context) {
        //设置全局监听
        EMClient.getInstance().chatManager().addMessageListener(new MessageListenerImp() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {

                // Each message in the batch is counted and checked separately, so a batch of 3
                // adds 3 to the counter.
                for (EMMessage msg:list) {
                    countMessage ++ ;
                    HandleChatMessage.getInstance().handleAdminMsg(msg);
                    HandleChatMessage.getInstance().handleAtMessage(msg);
                }
                Log.e("chatHelp", "messageCount------>>" + countMessage);
                // Runs once per batch, not per message, and is queued on the pool instead of
                // running on the callback thread.
                refreshLogo(context);
                //刷新会话列表

                // The list, count and listSize are shared with the watcher thread, so the empty
                // check and the add, like each poll of the watcher, hold the list's lock.
                synchronized (messageList) {
                    // An empty list means no watcher is running for the current burst, so only the
                    // first batch of a burst starts one; later batches just add to the list.
                    if (messageList.size() == 0) {
                        isCheck = true;
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();

                                // The watcher flushes once the size has stayed the same for two
                                // polls. For example, a burst of 3: first poll 0≠3 so listSize=3,
                                // then 3=3 gives count 1, then count 2, and the fourth poll, about
                                // 600 ms after the last change, clears the list and refreshes the
                                // conversation list.
                                while (isCheck) {
                                    synchronized (messageList) {
                                        if (count == 2) {
                                            messageList.clear();
                                            isCheck = false;
                                            count = 0;
                                            listSize = 0;
                                            if (ChatMessageListenerHelper.getInstance().getListener() != null) {
                                                ChatMessageListenerHelper.getInstance().getListener().refreshConversion();
                                            }
                                            // This watcher ends here even if a new batch has already set
                                            // isCheck again for its own watcher.
                                            break;
                                        }
                                        if (listSize == messageList.size()) {
                                            count++;
                                        } else {
                                            count = 0;
                                        }
                                        listSize = messageList.size();
                                    }

                                    try {
                                        sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }.start();
                    }
                    // Added while still holding the lock, so a newly started watcher's first poll
                    // waits until these messages are in the list.
                    messageList.addAll(list);
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
                for (EMMessage msg:list) {
                    HandleChatMessage.getInstance().handleCmd(msg);
                }
            }
        });
    }

    /**
     * 判断当前是否已打开聊天页面
     */

    public boolean isOpenChatActivity(){
        // Scans every open activity and stops at the first ChatActivity; a null or empty container
        // gives false.
        boolean isOpenChatActivity = false;
        List<BaseActivity> list = CarSourceApplication.activityContainer;
        if (list != null && list.size() > 0) {
            for (BaseActivity activity : list) {
                if (activity instanceof ChatActivity) {
                    isOpenChatActivity = true;
                    break;
                } else {
                    isOpenChatActivity = false;
                }
            }
        }
        return isOpenChatActivity;
    }

    //刷新tab消息角标
    public void refreshLogo(final Context context) {
        // mFixedThreadPool is created in init, so calling this before init throws a
        // NullPointerException.
        mFixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                MessageChange.getInstace().sendLogo(context);
            }
        });
    }
    /**
     *
     * 弹出notification通知时点击进行
     * @param context
     */
    private void setNotify(final Context context) {
        // The notifier asks this provider for the text, icon and click target of each message
        // notification it shows.
        EaseUI.getInstance().getNotifier().setNotificationInfoProvider(
                new EaseNotifier.EaseNotificationInfoProvider() {

                    @Override
                    public String getTitle(EMMessage emMessage) {
                        //修改标题,这里使用默认
                        return null;
                    }

                    @Override
                    public int getSmallIcon(EMMessage emMessage) {
                        //设置小图标，这里为默认
                        return R.mipmap.ic_launcher;
                    }

                    @Override
                    public String getDisplayedText(EMMessage emMessage) {
                        //设置状态栏的消息提示
                        return "";
                    }

                    @Override
                    public String getLatestText(EMMessage emMessage, int fromUsersNum, int messageNum) {
                        return "您有一条新的消息";
                    }

                    @Override
                    public Intent getLaunchIntent(EMMessage emMessage) {
                        //设置点击通知栏跳转事件
                        Log.e(TAG, "getLaunchIntent  notify onclick ");
                        Intent intent = new Intent(context, HomeActivity.class);
                        // Needed because the stored context may not be an activity, and starting
                        // an activity from outside one requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("push_type", CHATMESSAGE_TYPE);
                        Bundle bundle = new Bundle();
                        // The bundle carries "userId" and "chatType", the same keys
                        // ChatProxy.setUpChat writes, so either path can describe the chat to
                        // open.
                        intent.putExtra("chat", bundle);
                        //可以根据实际情况进行设置
                        EMMessage.ChatType chatType = emMessage.getChatType();
                        // Single chats open with the sender's id, while group and other chats use
                        // the recipient id, which is the group's id; chat types other than Chat
                        // and GroupChat get no chatType entry.
                        if (chatType == EMMessage.ChatType.Chat) {
                            bundle.putString("userId", emMessage.getFrom());
                            bundle.putInt("chatType", ChatProxy.SINGLE_CHAT);
                        } else {
                            bundle.putString("userId", emMessage.getTo());
                            if (chatType == EMMessage.ChatType.GroupChat) {
                                bundle.putInt("chatType", ChatProxy.GROUP_CHAT);
                            }
                        }
                        Log.e(TAG, "getLaunchIntent  notify onclick ---->>" + intent.getIntExtra("push_type", 0));
                        return intent;
                    }
                });

    }

}
