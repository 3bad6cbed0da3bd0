/*
 * Robolectric tests of single chats, group chats and custom message rows in ChatActivity. Each
 * test signs user 1001 in through signInChat and seeds state through ChatServer.get() or the
 * records of AppTest's server. It then opens the chat with open and drives clicks, polling with
 * waitFor until the screen or the stored state matches. conversation(a, b) is read here as the
 * conversation held by account a with peer b. For example, the peer's copy of a message 1001 sent
 * to 1002 is conversation("1002", "1001"). send posts as user 1002, so messages from send land in
 * conversation("1001", "1002").
 */
package com.norrevo.carsourcecompile.main.message.chat_room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.redpacketui.widget.ChatRowRedPacket;
import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.chat.ChatHelper;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.FriendShopActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.view.CustomAdminChatRow;
import com.norrevo.carsourcecompile.main.message.chat_room.view.CustomChatRow;

import com.norrevo.carsourcecompile.AppTest;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen: single and group chats through ChatActivity and its ChatFragment.
 */
public class ChatScreenTest extends AppTest {

    /**
     * Overwritten by each open, so lifecycle calls always drive the most recently opened chat.
     */
    private ActivityController<ChatActivity> controller;

    /**
     * The tests pass 1 with a user id and 2 with a group id. Both values go in a Bundle under the
     * "chat" extra with the keys chatType and userId. Idling the main looper for 100 ms lets work
     * posted during setup run before the activity is returned.
     */
    private ChatActivity open(int chatType, String id) {
        Bundle chat = new Bundle();
        chat.putInt("chatType", chatType);
        chat.putString("userId", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chat", chat);
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = controller.get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    /**
     * The app sign-in comes first, then the chat login, then the chat helper setup. Clearing the
     * cached user-info map means names shown in the chat come from fresh lookups rather than from
     * an earlier test.
     */
    private void signInChat(String user) {
        signIn(user);
        EMClient.getInstance().login(user, "123456", null);
        ChatHelper.getInstance().init(RuntimeEnvironment.getApplication());
        SaveChatUserInfo.getInstance().getUserInfoMap().clear();
    }

    /**
     * The list must hold at least one message, and the last one must have a text body; otherwise
     * the index -1 or the cast fails.
     */
    private static String last(ListView list) {
        EMMessage message = (EMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }

    @Test
    public void singleChatSendsAndReceives() throws Exception {
        signInChat("1001");
        final ChatActivity activity = open(1, "1002");
        waitFor("the peer's name as title", () -> visibleTexts(activity).contains("李四"));
        final ListView list = findView(activity.getWindow().getDecorView(), ListView.class);
        ((EditText) activity.findViewById(R.id.ease_input)).setText("你好");
        activity.findViewById(R.id.ease_send).performClick();
        waitFor("the message stored for the peer", () -> ChatServer.get().conversation("1002", "1001") != null);
        assertEquals("你好", last(list));

        EMMessage reply = EMMessage.createTxtSendMessage("在的", "1001");
        ChatServer.get().sendAs("1002", reply);
        waitFor("the reply shown", () -> list.getAdapter().getCount() == 2 && "在的".equals(last(list)));
        assertTrue(server.store.list("chat_sessions").toString().contains("\"to_user_id\":\"1002\""));
    }

    @Test
    public void groupChatShowsItsTabsAndTheirDots() throws Exception {
        signInChat("1001");
        final String group = ChatServer.get().createGroup("1002", "车友群", Arrays.asList("1001", "1003"));
        server.store.list("group_actions").add(record("group_id", group, "action_type", "2", "user_id", "1002", "content", "周末看车", "ctime", "1500000000"));
        server.store.list("group_cars").add(record("group_id", group, "car_id", "c1", "user_id", "1002", "car_des", "一手帕萨特", "ctime", "1500000000"));
        final ChatActivity activity = open(2, group);
        // The title is the group name followed by the member count 3: the creator 1002 plus 1001
        // and 1003.
        waitFor("the group title", () -> visibleTexts(activity).contains("车友群(3)"));
        waitFor("the notice and car dots", () -> activity.findViewById(R.id.gong_gao_message_flag).isShown()
                && activity.findViewById(R.id.car_source_message_flag).isShown());
        assertFalse(activity.findViewById(R.id.message_flag).isShown());

        activity.findViewById(R.id.qun_gong_gao).performClick();
        waitFor("the notices", () -> visibleTexts(activity).contains("李四：周末看车"));
        assertFalse(activity.findViewById(R.id.gong_gao_message_flag).isShown());
        // The notice panel is closed before the car tab is opened.
        activity.findViewById(R.id.delete_img).performClick();
        activity.findViewById(R.id.qun_che_yuan).performClick();
        waitFor("the group's cars", () -> visibleTexts(activity).contains("一手帕萨特"));
        assertFalse(activity.findViewById(R.id.car_source_message_flag).isShown());

        // The owner starts an auction: the server's command reaches this screen through the app's listener.
        ChatServer.get().sendAs("admin", ChatServer.get().cmdMessage("1001",
                "{\"push_type\":\"25\",\"push_time\":\"1\",\"data\":{\"group_id\":\"" + group + "\",\"action_type\":\"1\"}}"));
        // Polls the flag's own visibility, since the command arrives asynchronously through the
        // listener.
        waitFor("the auction dot", () -> activity.findViewById(R.id.message_flag).getVisibility() == View.VISIBLE);
    }

    @Test
    public void customRowsRenderAndOpenTheirScreens() throws Exception {
        signInChat("1001");
        send(share("[分享]", "share_key", 110, "car_id", "c9", "desc", "宝马X5", "img_path", ""));
        send(share("[分享]", "share_key", "111", "desc", "我的店", "img_path", ""));
        send(share("[头条分享]", "top_line_share", "top_line_share", "title", "限迁取消", "url", server.host() + "/h5/a"));
        EMMessage packet = EMMessage.createTxtSendMessage("恭喜发财", "1001");
        packet.setAttribute("is_money_msg", true);
        send(packet);
        // The test waits for all four messages before opening the chat, so the list is built with
        // every row already present.
        waitFor("four messages", () -> ChatServer.get().conversation("1001", "1002") != null
                && ChatServer.get().conversation("1001", "1002").getAllMessages().size() == 4);
        ChatActivity activity = open(1, "1002");
        ListView list = findView(activity.getWindow().getDecorView(), ListView.class);

        // getView with a null convertView builds each row fresh, independent of layout or
        // scrolling.
        View car = list.getAdapter().getView(0, null, list);
        assertEquals("宝马X5", ((TextView) car.findViewById(R.id.tv_chatcontent)).getText().toString());
        car.findViewById(R.id.bubble).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c9", detail.getStringExtra("car_id"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.bubble).performClick();
        // Clicking the shop row whose share_key is the string "111" starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        View headline = list.getAdapter().getView(2, null, list);
        assertEquals("限迁取消", ((TextView) headline.findViewById(R.id.top_line_title)).getText().toString());
        headline.findViewById(R.id.bubble).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertTrue(article.getStringExtra("model").contains(server.host() + "/h5/a"));

        View redPacket = list.getAdapter().getView(3, null, list);
        assertTrue(redPacket instanceof ChatRowRedPacket);
        redPacket.findViewById(R.id.bubble).performClick();
        // The red packet row opens an alert dialog instead of starting an activity.
        assertEquals("红包", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A friend's shop opens as theirs, the user's own (the same mobile) as "my shop".
        CarSourceApplication.getApplication().getShare().edit().putString("mobile", "13800000001").commit();
        // Both shops use share_key 112. Only the first one's mobile differs from the one just
        // stored in the app preferences.
        send(share("李四汽贸", "share_key", 112, "mobile", "13800000002", "img_path", "", "desc", "李四汽贸"));
        send(share("张三车行", "share_key", 112, "mobile", "13800000001", "img_path", "", "desc", "张三车行"));
        waitFor("the shops", () -> ChatServer.get().conversation("1001", "1002").getAllMessages().size() == 6);
        ((ChatFragment) activity.getSupportFragmentManager().getFragments().get(0)).refreshList();
        list.getAdapter().getView(4, null, list).findViewById(R.id.bubble).performClick();
        Intent theirs = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeShopActivity.class.getName(), theirs.getComponent().getClassName());
        assertEquals("13800000002", theirs.getStringExtra("mobile"));
        list.getAdapter().getView(5, null, list).findViewById(R.id.bubble).performClick();
        assertEquals(MyShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ChatServer.get().sendAs("admin", EMMessage.createTxtSendMessage("李四已加入群聊", "1001"));
        waitFor("the system message", () -> ChatServer.get().conversation("1001", "admin") != null);
        // System messages from the admin account render as CustomAdminChatRow, not as plain text
        // rows.
        ChatActivity admin = open(1, "admin");
        ListView notices = findView(admin.getWindow().getDecorView(), ListView.class);
        View notice = notices.getAdapter().getView(0, null, notices);
        assertTrue(notice instanceof CustomAdminChatRow);
        assertEquals("李四已加入群聊", ((TextView) notice.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    @Test
    public void friendShopsPickedInTheChatReachThePeerAndShowAsRows() throws Exception {
        signInChat("1001");
        server.store.find("contact_profiles", "user_id", "1004").addProperty("shop_name", "赵六车行");
        ChatActivity activity = open(1, "1003");
        clickText(activity, "好友微店");
        // The picker is built from the intent the chat started, so it gets the same extras a real
        // launch would.
        final FriendShopActivity picker = Robolectric.buildActivity(FriendShopActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor("the friends", () -> visibleTexts(picker).contains("李四"));
        ExpandableListView friends = findView(picker.getWindow().getDecorView(), ExpandableListView.class);
        ExpandableListAdapter adapter = friends.getExpandableListAdapter();
        // Walks every group, expanded or not, and clicks each child whose name is in the list, so
        // both contacts end up selected.
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                if (Arrays.asList("李四", "赵六").contains(((ContactEntity) adapter.getChild(group, child)).getName())) {
                    friends.performItemClick(new View(picker), friends.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
                }
            }
        }
        clickText(picker, "发送");
        assertTrue(picker.isFinishing());
        waitFor("two shares for 1003", () -> ChatServer.get().conversation("1003", "1001") != null
                && ChatServer.get().conversation("1003", "1001").getAllMessages().size() == 2);
        for (EMMessage shared : ChatServer.get().conversation("1003", "1001").getAllMessages()) {
            assertEquals(112, shared.getIntAttribute("share_key", 0));
        }
        assertEquals("13800000002", ChatServer.get().conversation("1003", "1001").getAllMessages().get(0).getStringAttribute("mobile", ""));
        // Back in the chat (its resume shows the list again), the shares are the app's shop rows.
        ((ChatFragment) activity.getSupportFragmentManager().getFragments().get(0)).refreshList();
        ListView list = findView(activity.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertTrue(row instanceof CustomChatRow);
            assertEquals(i == 0 ? "李四汽贸" : "赵六车行", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
        }
    }

    @Test
    public void theAdminChatLooksAdminUpAtMostOnce() throws Exception {
        signInChat("1001");
        ChatServer.get().sendAs("admin", EMMessage.createTxtSendMessage("审核通过", "1001"));
        ChatServer.get().sendAs("admin", EMMessage.createTxtSendMessage("李四已加入群聊", "1001"));
        waitFor("the system messages", () -> ChatServer.get().conversation("1001", "admin") != null
                && ChatServer.get().conversation("1001", "admin").getAllMessages().size() == 2);
        open(1, "admin");
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second with the chat open", () -> System.currentTimeMillis() > end);
        int lookups = 0;
        for (String request : server.requests.toArray(new String[0])) {
            lookups += request.contains("/user/v1/user_info?") && request.contains("friend_ids=admin") ? 1 : 0;
        }
        assertTrue("lookups " + lookups, lookups <= 1);
    }

    @Test
    public void aChatBackFromTheBackgroundShowsUsersFetchedBeforeItsPeerAndIsLetGoWhenClosed() throws Exception {
        signInChat("1001");
        final ListView list = findView(open(1, "admin").getWindow().getDecorView(), ListView.class);
        controller.pause().stop().restart().start().resume();
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", "admin"));
        // A row asks for a user it lacks; admin itself has no profile on the server.
        SaveChatUserInfo.getInstance().getUserInfo("1003");
        waitFor("1003 looked up", () -> Arrays.toString(server.requests.toArray()).contains("friend_ids=1003"));
        waitFor("the list refreshed by the answer", () -> list.getAdapter().getCount() == 1);
        controller.pause().stop().destroy();
        assertNull(ChatActivity.activity);
        assertNull(MessageHelper.getInstance().getPushMessageListener());
    }

    /**
     * Attributes come as alternating key and value pairs. Integer values become int attributes and
     * any other value is cast to String, so a value of another type throws. An odd count throws at
     * the missing value. Every message is addressed to 1001.
     */
    private static EMMessage share(String text, Object... attributes) {
        EMMessage message = EMMessage.createTxtSendMessage(text, "1001");
        for (int i = 0; i < attributes.length; i += 2) {
            if (attributes[i + 1] instanceof Integer) {
                message.setAttribute((String) attributes[i], (Integer) attributes[i + 1]);
            } else {
                message.setAttribute((String) attributes[i], (String) attributes[i + 1]);
            }
        }
        return message;
    }

    private static void send(EMMessage message) {
        ChatServer.get().sendAs("1002", message);
    }

    /**
     * Builds a store record from alternating field names and string values; an odd count throws at
     * the missing value.
     */
    private static JsonObject record(String... fields) {
        JsonObject record = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            record.addProperty(fields[i], fields[i + 1]);
        }
        return record;
    }
}
