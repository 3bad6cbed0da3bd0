/*
 * Drives incoming chat messages end to end through an in-process chat server and checks what the
 * app does with them: notifications and their tap intents, the unread badge, muted chats,
 * @-mention marks kept in shared preferences, messages from the admin account, and command
 * messages. Before each test, startChat empties the HandleChatMessage singleton's mute and
 * unread-group lists, signs in as 1001 and adds a listener that records each message id after the
 * app's own listener has had the batch. arrive builds on that record. It sends a message as a
 * given user, waits until the message's id is recorded, and reports whether any notification was
 * posted.
 */
package com.norrevo.carsourcecompile.main.message.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.cache.ShareCache;
import com.norrevo.carsourcecompile.common.chat.ChatHelper;
import com.norrevo.carsourcecompile.common.chat.ChatProxy;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.MessageListenerImp;
import com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.model.BidModle;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Incoming chat messages through the app's global listener (ChatHelper) and HandleChatMessage:
 * notification, badge, mute, mentions, admin and command messages.
 */
public class IncomingMessageTest extends AppTest {

    private Application app;
    private NotificationManager notifications;
    /**
     * The singleton outlives each test, which is why startChat empties its lists before every one.
     */
    private final HandleChatMessage handle = HandleChatMessage.getInstance();
    /**
     * Copy-on-write, so the listener's adds and the polling in waitFor can run on different
     * threads without locking.
     */
    private final List<String> handled = new java.util.concurrent.CopyOnWriteArrayList<String>();

    @Before
    public void startChat() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        handle.clearMyDisturbList();
        handle.clearHasUnreadGroupList();
        // Reset so no test inherits an open chat from an earlier one; the mention test sets it
        // itself.
        ChatActivity.currentChatUser = null;
        signIn("1001");
        EMClient.getInstance().login("1001", "123456", null);
        // Must run before the recording listener below is added, because the order of addition
        // decides which listener hears a batch first.
        ChatHelper.getInstance().init(app);
        // Listeners hear a batch in the order they were added: this one hears it after the app's.
        ChatProxy.getInstance().addMessageListener(new MessageListenerImp() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    handled.add(message.getMsgId());
                }
            }
        });
    }

    /**
     * Builds a text message to a user id, or to a group id when group is set; otherwise the chat
     * type is left as created, which the tap intent later reports as a single chat.
     */
    private EMMessage text(String content, String to, boolean group) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        if (group) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        return message;
    }

    /** Delivers a message and waits until the app's global listener has handled it. */
    private boolean arrive(String from, final EMMessage message) throws Exception {
        // Cleared first so the result reflects only the notifications raised by this message.
        notifications.cancelAll();
        ChatServer.get().sendAs(from, message);
        waitFor("the message handled", () -> handled.contains(message.getMsgId()));
        // Because waitFor has already seen the id, the app's listener has run, so false here means
        // it chose not to notify.
        return !shadowOf(notifications).getAllNotifications().isEmpty();
    }

    @Test
    public void aMessageNotifiesRefreshesTheBadgeAndItsNotificationOpensTheChat() throws Exception {
        assertTrue(arrive("1002", text("在吗", "1001", false)));
        waitFor("the badge", () -> ShareCache.getUnread() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The text is the same generic line for any sender; who sent it travels in the tap
        // intent's chat bundle instead.
        assertEquals("您有一条新的消息", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.norrevo.carsourcecompile.main.home.HomeActivity", tap.getComponent().getClassName());
        assertEquals(ChatHelper.CHATMESSAGE_TYPE, tap.getIntExtra("push_type", 0));
        assertEquals("1002", tap.getBundleExtra("chat").getString("userId"));
        assertEquals(ChatProxy.SINGLE_CHAT, tap.getBundleExtra("chat").getInt("chatType"));
        // The home screen hands the tap on to the chat screen, with the chat bundle.
        HandleHomePushMessage.handleMessage(tap, app);
        // The intent handleMessage started opens the chat screen straight at the conversation with
        // 1002.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getBundleExtra("chat").getString("userId"));
    }

    @Test
    public void mutedChatsStaySilentUnlessIAmMentioned() throws Exception {
        // 1002 owns the group and adds 1001 and 1003, so messages from 1003 reach 1001 as group
        // messages.
        String group = ChatServer.get().createGroup("1002", "群聊", Arrays.asList("1001", "1003"));
        handle.addDisturb("1002");
        handle.addDisturb(group);
        // Both the single chat with 1002 and the group are muted, so neither message notifies.
        assertFalse(arrive("1002", text("一", "1001", false)));
        assertFalse(arrive("1003", text("二", group, true)));
        // The muted group message is recorded in the has-unread-group list while its
        // conversation's unread count stays at zero.
        assertTrue(handle.isInHasUnreadGroupList(group));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(group).getUnreadMsgCount());

        EMMessage mention = text("@张三 看车", group, true);
        // Naming 1001 inside the at attribute is enough to notify despite the group being muted.
        mention.setAttribute("at", "@张三(1001)");
        assertTrue(arrive("1003", mention));
        // 1003 was never muted as a single chat, so this message still notifies.
        assertTrue(arrive("1003", text("三", "1001", false)));
    }

    @Test
    public void aMentionIsKeptUnlessThatGroupsChatIsOpen() throws Exception {
        SharedPreferences prefs = CarSourceApplication.getApplication().getShare();
        String first = ChatServer.get().createGroup("1002", "一群", Arrays.asList("1001"));
        String second = ChatServer.get().createGroup("1002", "二群", Arrays.asList("1001"));
        // The current chat user and a ChatActivity in activityContainer are both set up so that
        // the first group's chat counts as open.
        ChatActivity.currentChatUser = first;
        CarSourceApplication.activityContainer.add(org.robolectric.Robolectric.buildActivity(ChatActivity.class).get());
        try {
            EMMessage toFirst = text("@张三", first, true);
            // Here the at attribute is a comma-separated id list that includes 1001.
            toFirst.setAttribute("at", "1001,1003");
            arrive("1002", toFirst);
            EMMessage toSecond = text("@张三", second, true);
            toSecond.setAttribute("at", "1001,1003");
            arrive("1002", toSecond);
        } finally {
            // Cleared in finally so the fake chat screen does not leak into later tests even if an
            // arrival times out.
            CarSourceApplication.activityContainer.clear();
        }
        // The open group gets no stored mark; the other keeps the raw at value under "at" plus its
        // id and a true flag under "is_at" plus its id.
        assertFalse(prefs.contains("at" + first));
        assertEquals("1001,1003", prefs.getString("at" + second, ""));
        assertTrue(prefs.getBoolean("is_at" + second, false));
    }

    @Test
    public void aMentionSentWhileSignedOutIsMarkedAfterSignIn() throws Exception {
        final String group = ChatServer.get().createGroup("1002", "群聊", Arrays.asList("1001"));
        // Signed out while the mention is sent, so it can reach 1001 only after the login below.
        EMClient.getInstance().logout(true);
        EMMessage mention = text("@张三 看车", group, true);
        mention.setAttribute("at", "1001");
        ChatServer.get().sendAs("1002", mention);
        EMClient.getInstance().login("1001", "123456", null);
        // Polled on the preferences directly; the message comes in with the login rather than
        // through arrive.
        waitFor("the @ mark", () -> CarSourceApplication.getApplication().getShare().getBoolean("is_at" + group, false));
        assertEquals("1001", CarSourceApplication.getApplication().getShare().getString("at" + group, ""));
    }

    @Test
    public void adminMessagesAreReadAtOnce() throws Exception {
        String group = ChatServer.get().createGroup("1002", "群聊", Arrays.asList("1001", "admin"));
        // A single message from admin raises no notification and leaves its conversation with no
        // unread count.
        assertFalse(arrive("admin", text("审核通过", "1001", false)));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("admin").getUnreadMsgCount());
        // A message recorded for the group whose conversation is then deleted is skipped.
        assertFalse(arrive("admin", text("李四加入了群聊", group, true)));
        EMClient.getInstance().chatManager().deleteConversation(group, true);
        assertFalse(arrive("admin", text("李四修改了群名", group, true)));
        // The recreated conversation holds one unread message, which setMessageRead then brings to
        // zero.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(group).getUnreadMsgCount());
        com.norrevo.carsourcecompile.common.utils.HandleMegUtil.getInstance()
                .setMessageRead(EMClient.getInstance().chatManager().getConversation(group));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(group).getUnreadMsgCount());
    }

    @Test
    public void commandsMuteMeAndReachTheHooks() throws Exception {
        // Collects the bid price and the groupId/type pairs the two hooks receive, in arrival
        // order.
        final List<Object> heard = new ArrayList<Object>();
        ChatProxy.getInstance().addMessageListener(new MessageListenerImp() {
            @Override
            protected void cmdMessage(BidModle modle) {
                heard.add(modle.price);
            }

            @Override
            protected void groupNewAction(String groupId, String type) {
                heard.add(groupId + "/" + type);
            }
        });
        // 1002 mutes the chat with me on the server, which tells me by a command ("31"), then unmutes ("32").
        HashMap<String, String> mute = new HashMap<String, String>();
        mute.put("user_id", "1002");
        mute.put("auth_code", "a1002");
        mute.put("group_id", "");
        mute.put("other_id", "1001");
        // A reply containing err_no 0 marks success.
        assertTrue(post("/chat/v1/set_anti_disturb", mute).contains("\"err_no\":\"0\""));
        // getIsDisturbMe turns true only once the server's command has been handled on this side.
        waitFor("muted by 1002", () -> handle.getIsDisturbMe("1002"));
        post("/chat/v1/relieve_anti_disturb", mute);
        waitFor("no longer muted by 1002", () -> !handle.getIsDisturbMe("1002"));

        // The push_type 24 body must reach cmdMessage with its price, the non-JSON body neither
        // hook, and the push_type 25 body groupNewAction with its group_id and action_type.
        ChatServer.get().sendAs("admin", ChatServer.get().cmdMessage("1001", "{\"push_type\":\"24\",\"push_time\":\"1\",\"data\":{\"car_id\":\"c1\",\"price\":\"8.8\"}}"));
        ChatServer.get().sendAs("admin", ChatServer.get().cmdMessage("1001", "not json"));
        ChatServer.get().sendAs("admin", ChatServer.get().cmdMessage("1001", "{\"push_type\":\"25\",\"push_time\":\"1\",\"data\":{\"group_id\":\"g1\",\"action_type\":\"2\"}}"));
        // Waiting for exactly two entries and then comparing the whole list checks both that the
        // bad command was ignored and the order.
        waitFor("the bid and the group action", () -> heard.size() == 2);
        assertEquals(Arrays.asList((Object) "8.8", "g1/2"), heard);
    }

    /**
     * Posts the params form-encoded, joined with & in HashMap iteration order, and returns the
     * whole reply; the \A delimiter makes Scanner read to the end of the stream as one token.
     */
    private String post(String path, HashMap<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (String key : params.keySet()) {
            body.append(body.length() == 0 ? "" : "&").append(key).append('=').append(java.net.URLEncoder.encode(params.get(key), "UTF-8"));
        }
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        java.util.Scanner in = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.next();
    }
}
