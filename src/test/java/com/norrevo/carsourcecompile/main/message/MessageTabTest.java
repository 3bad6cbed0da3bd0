/*
 * Tests the message tab, NewMessageFragment, and the helpers behind it against the in-process chat
 * server. Before each test 1001 is signed in to the app and to chat, and the flag marking loaded
 * conversations is set. open hosts the fragment in a bare FragmentActivity, rows filters the
 * adapter down to conversation entries, and refreshes exposes the fragment's refresh pool so a
 * test can wait until every queued refresh has run. Messages are sent with ChatServer.sendAs
 * before open, with short sleeps between senders so their timestamps order the rows.
 */
package com.norrevo.carsourcecompile.main.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.chat.ChatHelper;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;
import com.norrevo.carsourcecompile.main.message.infoloader.UserInfoLoader2;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.SelectGroupActivity;
import com.norrevo.carsourcecompile.main.message.model.NewLocalMessageEntity;
import com.norrevo.carsourcecompile.main.message.util.HandleChatMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static com.norrevo.carsourcecompile.main.message.Pickers.pick;
import static com.norrevo.carsourcecompile.main.message.Pickers.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTabTest extends AppTest {

    private FragmentActivity activity;
    private ListView list;

    @Before
    public void signInToChat() {
        signIn("1001");
        // The chat helper is set up with the application before the chat login.
        ChatHelper.getInstance().init(CarSourceApplication.getApplication());
        EMClient.getInstance().login("1001", "123456", null);
        // What the chat sign-in leaves once the conversations are loaded.
        CarSourceApplication.getApplication().getShare().edit().putString("is_load_success", "1").commit();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The container gets the top_line_container id because the fragment is added into that id.
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.top_line_container);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.top_line_container, new NewMessageFragment()).commitNow();
        list = findView(activity.getWindow().getDecorView(), ListView.class);
    }

    private EMMessage text(String to, String content) {
        // createTxtSendMessage takes the content first and then the receiver.
        return EMMessage.createTxtSendMessage(content, to);
    }

    /** The conversation rows (below the pull header and the two fixed headers), in order. */
    private List<NewLocalMessageEntity> rows() {
        List<NewLocalMessageEntity> rows = new ArrayList<NewLocalMessageEntity>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewLocalMessageEntity) {
                rows.add((NewLocalMessageEntity) item);
            }
        }
        return rows;
    }

    private ThreadPoolExecutor refreshes() {
        // The fragment's mFixedThreadPool is cast to ThreadPoolExecutor to read its task counts;
        // the fragment is the first in the manager because open adds only this one.
        return (ThreadPoolExecutor) ((NewMessageFragment) activity.getSupportFragmentManager().getFragments().get(0)).mFixedThreadPool;
    }

    @Test
    public void conversationsAreListedPinnedFirstAndOneIsDeleted() throws Exception {
        // The group is owned by 1002 and includes 1001, so its messages reach 1001's list.
        final String groupId = ChatServer.get().createGroup("1002", "车友群", Arrays.asList("1001", "1003"));
        ChatServer.get().sendAs("1004", text("1001", "第一条"));
        // The 20 ms gap gives each sender a distinct time, which the newest-first order depends
        // on.
        Thread.sleep(20);
        EMMessage at = text(groupId, "@张三 看车");
        at.setChatType(EMMessage.ChatType.GroupChat);
        // The at attribute naming 1001 is what makes the group row report isHasAt.
        at.setAttribute("at", "1001");
        ChatServer.get().sendAs("1003", at);
        Thread.sleep(20);
        ChatServer.get().sendAs("1002", text("1001", "你好"));
        ChatServer.get().sendAs("1002", text("1001", "在吗"));
        ChatServer.get().sendAs("1002", text("1001", "看车吗"));
        // Pinning 1004 puts its row first even though its message is the oldest.
        HandleChatMessage.getInstance().addStickId("1004");
        waitFor("the messages to arrive", new Callable<Boolean>() {
            public Boolean call() {
                // Three conversations: 1004, the group and 1002.
                return EMClient.getInstance().chatManager().getAllConversations().size() == 3;
            }
        });
        open();
        waitFor("three conversations and the headers", new Callable<Boolean>() {
            public Boolean call() {
                List<String> texts = visibleTexts(activity);
                return rows().size() == 3 && texts.contains("交易量同比上涨一成。") && texts.contains("您有一份检测报告已生成")
                        && texts.contains("李四");
            }
        });
        List<String> texts = visibleTexts(activity);
        assertTrue(texts.contains("圈子头条"));
        // The system messages' unread count.
        assertTrue(texts.contains("2"));
        // Pinned first, then the newest; a change refreshes them again (the delete below waits for it).
        activity.sendBroadcast(new Intent("ConversationChange").putExtra("action", "add"));
        waitFor("the rows in order", new Callable<Boolean>() {
            public Boolean call() {
                return rows().get(0).getId().equals("1004") && rows().get(1).getId().equals("1002")
                        && refreshes().getCompletedTaskCount() == refreshes().getTaskCount();
            }
        });
        // All three messages from 1002 are unread.
        assertEquals(3, rows().get(1).getUnreadMessageNum());
        assertTrue(visibleTexts(activity).contains("3"));
        assertEquals(groupId, rows().get(2).getId());
        assertTrue(rows().get(2).isHasAt());

        // Three header positions come first, so position 3 is rows()[0] (1004) and position 4 is
        // rows()[1] (1002); a direct chat opens with chatType 1.
        list.getOnItemClickListener().onItemClick(list, null, 4, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Bundle bundle = chat.getBundleExtra("chat");
        assertEquals("1002", bundle.getString("userId"));
        assertEquals(1, bundle.getInt("chatType"));

        // A long click on the same row opens the dialog with the delete button.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        waitFor("the row to go", new Callable<Boolean>() {
            public Boolean call() {
                return rows().size() == 2;
            }
        });
        // Deleting the row also removes the conversation from the chat SDK.
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey("1002"));
    }

    @Test
    public void rowsAreSortedWhenTheListCatchesUpAfterTheRefresh() throws Exception {
        // 1002 writes first and 1004 later, so 1004 is the newest and must be row 0.
        ChatServer.get().sendAs("1002", text("1001", "早"));
        Thread.sleep(20);
        ChatServer.get().sendAs("1004", text("1001", "晚"));
        waitFor("the messages to arrive", new Callable<Boolean>() {
            public Boolean call() {
                return EMClient.getInstance().chatManager().getAllConversations().size() == 2;
            }
        });
        open();
        // The list's thread is busy until the refresh thread has done all its work.
        for (long end = System.currentTimeMillis() + 10000; refreshes().getCompletedTaskCount() == 0; Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        // Idling the main looper then applies the list update the refresh posted, and the sorted
        // rows are read after that.
        ShadowLooper.idleMainLooper();
        assertEquals("1004", rows().get(0).getId());
    }

    @Test
    public void aReusedRowShowsTheUserItWasLastLoadedFor() throws Exception {
        // Both users are cached locally, so each load gets its name from this cache.
        SaveChatUserInfo.getInstance().putUserInfo("1002", new SaveChatUserInfo.UserInfo("李四", "", "1002"));
        SaveChatUserInfo.getInstance().putUserInfo("1004", new SaveChatUserInfo.UserInfo("赵六", "", "1004"));
        // The latch holds the pool's only thread, so both loads queue behind it.
        final CountDownLatch busy = new CountDownLatch(1);
        // A pool that takes the newer load first.
        final ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>() {
            public boolean offer(Runnable task) {
                return offerFirst(task);
            }
        });
        // This task keeps the single worker busy until the latch is released.
        pool.execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
        // The instance initializer swaps the loader's pool for the reordering one.
        UserInfoLoader2 loader = new UserInfoLoader2(RuntimeEnvironment.getApplication()) {{ mFixedThreadPool = pool; }};
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.new_message_item, null);
        // Loading the same row twice stands for a row reused by the list; the second id is the one
        // it must show.
        loader.load(row, "1002");
        loader.load(row, "1004");
        busy.countDown();
        pool.shutdown();
        // shutdown lets the queued loads finish, and awaitTermination waits for them.
        assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
        // The loaded names are applied on the main looper, so it is idled before the check.
        ShadowLooper.idleMainLooper();
        // Although the 1002 load ran last, the row shows 1004's name, the id it was last loaded
        // for.
        assertEquals("赵六", ((TextView) row.findViewById(R.id.chat_name)).getText().toString());
    }

    @Test
    public void plusButtonStartsAChatOrANewGroup() throws Exception {
        open();
        // The plus button opens the contact picker; one pick starts a direct chat with that
        // contact.
        activity.findViewById(R.id.pull_btn).performClick();
        Activity picker = start(shadowOf(activity).getNextStartedActivity());
        pick(picker, "李四");
        clickText(picker, "确定(1)");
        Bundle single = shadowOf(activity).getNextStartedActivity().getBundleExtra("chat");
        assertEquals("1002", single.getString("userId"));
        assertEquals(1, single.getInt("chatType"));
        assertTrue(picker.isFinishing());

        activity.findViewById(R.id.pull_btn).performClick();
        // Picking two contacts creates a group instead, and the wait covers the asynchronous group
        // creation that ends with the picker finishing.
        final Activity groupPicker = start(shadowOf(activity).getNextStartedActivity());
        pick(groupPicker, "李四");
        pick(groupPicker, "赵六");
        clickText(groupPicker, "确定(2)");
        waitFor("the new group's chat", new Callable<Boolean>() {
            public Boolean call() {
                return groupPicker.isFinishing();
            }
        });
        Intent chat = shadowOf(groupPicker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        String groupId = chat.getBundleExtra("chat").getString("userId");
        assertEquals(2, chat.getBundleExtra("chat").getInt("chatType"));
        // The new group's members are the creator 1001 followed by the two picked contacts, and
        // its chat opens with chatType 2.
        assertEquals(Arrays.asList("1001", "1002", "1004"), ChatServer.get().getGroup(groupId).getMembers());
    }

    @Test
    public void memberPickerTabsSelectAndReturnContacts() throws Exception {
        final Activity picker = Robolectric.buildActivity(SelectGroupActivity.class).setup().get();
        pick(picker, "李四");
        // Picks survive a tab switch, so the count reaches 2 across both tabs.
        clickText(picker, "好友的好友");
        pick(picker, "王五");
        assertTrue(visibleTexts(picker).contains("确定(2)"));
        // Picking the same contact again deselects it, leaving one pick.
        pick(picker, "王五");
        clickText(picker, "确定(1)");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked contacts come back through FlashIntentUtils' extra, not through the result
        // intent.
        List<ContactEntity> picked = (List<ContactEntity>) FlashIntentUtils.getInstance().getExtra();
        assertEquals(1, picked.size());
        assertEquals("李四", picked.get(0).getName());
    }
}
