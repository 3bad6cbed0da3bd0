/*
 * Exercises CyChatManager and CyChatGroupManager against the in-process ChatServer, the row
 * loaders that fill a message-list row with user or group details, and ChatLocalStorageHelper's
 * cache of users and groups. Before each test, signIn and the chat client login both use account
 * 1001, so everything the managers send comes from 1001. Group-manager callbacks are appended to
 * the shared answers list. answer() drains that list oldest first, one result per call, so each
 * group operation must be followed by exactly one answer() before the next result is read.
 */
package com.norrevo.carsourcecompile.common.chat;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.config.TransforDBDataUtil;
import com.norrevo.carsourcecompile.main.message.infoloader.GroupInfoLoader;
import com.norrevo.carsourcecompile.main.message.infoloader.UserInfoLoader2;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatLocalStorageHelper;
import com.norrevo.carsourcecompile.main.message.view.GroupHeadView;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.support.save.db.SupportDBImp;
import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.hyphenate.exceptions.HyphenateException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The chat and group managers against the stand-ins, the row loaders and the local chat storage.
 */
public class ChatManagersTest extends AppTest {

    private Application app;
    /**
     * The listener can be called off the test thread while answer() polls and removes entries, so
     * a thread-safe list holds the results in arrival order.
     */
    private final List<String> answers = new CopyOnWriteArrayList<String>();
    /**
     * Records each outcome as "ok " plus the JSON or "fail " plus the error. A test can tell the
     * two apart by prefix, and strip the three characters of "ok " to get the payload, as the
     * group-creation test does with substring(3).
     */
    private final CyChatGroupManager.GroupListener listener = new CyChatGroupManager.GroupListener() {
        @Override
        public void success(String json) {
            answers.add("ok " + json);
        }

        @Override
        public void fail(String error) {
            answers.add("fail " + error);
        }
    };

    /**
     * The app account set by signIn and the chat login both use 1001, so the current user the app
     * sees and the chat sender agree.
     */
    @Before
    public void signInChat() {
        app = RuntimeEnvironment.getApplication();
        signIn("1001");
        EMClient.getInstance().login("1001", "123456", null);
    }

    /**
     * Waits until at least one callback has arrived, then removes and returns the oldest, so
     * results are consumed first in, first out.
     */
    private String answer() throws Exception {
        waitFor("the answer", () -> !answers.isEmpty());
        return answers.remove(0);
    }

    /**
     * Reads a conversation as seen from user's side, keyed by the other party's id or the group
     * id.
     */
    private EMMessage lastOf(String user, String conversation) {
        return ChatServer.get().conversation(user, conversation).getLastMessage();
    }

    @Test
    public void chatManagerSendsTextImagesAndShares() throws Exception {
        CyChatManager chat = new CyChatManager();
        // A group owned by 1001 with member 1003; the car share and the headline share below are
        // sent to it.
        final String group = ChatServer.get().createGroup("1001", "群聊", Arrays.asList("1003"));
        chat.sendTextMessage("你好", "1002", EMMessage.ChatType.Chat);
        chat.sendImageMessage("/sdcard/car.png", "1002", EMMessage.ChatType.Chat);
        chat.sendCustomCarMessage(group, "c1", "宝马X5", "");
        chat.sendTopLineMessage(group, "限迁取消", "全国", "", "u", "s");
        // Group delivery is awaited rather than assumed, so nothing is checked until 1003's copy
        // of the group conversation holds both shares.
        waitFor("both shares in the group", () -> ChatServer.get().conversation("1003", group) != null
                && ChatServer.get().conversation("1003", group).getAllMessages().size() == 2);
        // The text and then the image sent to 1002 both land in 1002's conversation with 1001, so
        // the image is its last message.
        assertEquals(2, ChatServer.get().conversation("1002", "1001").getAllMessages().size());
        assertEquals(EMMessage.Type.IMAGE, lastOf("1002", "1001").getType());
        // Index 0 is the car share because it was sent before the headline share; its share_key
        // attribute must read 110.
        EMMessage car = ChatServer.get().conversation("1003", group).getAllMessages().get(0);
        assertEquals(110, car.getIntAttribute("share_key", 0));
        assertEquals("限迁取消", lastOf("1003", group).getStringAttribute("title", ""));

        // A mention is detected only through the at attribute: text starting with "@" and a name
        // is not enough. Once the attribute lists 1001 in parentheses among other entries, isAtMe
        // matches the current user.
        EMMessage mention = chat.creatTextMessage("@张三", group, null);
        assertFalse(chat.isAtMe(mention));
        mention.setAttribute("at", "@李四(1002),@张三(1001)");
        assertTrue(chat.isAtMe(mention));
    }

    @Test
    public void groupManagerCreatesChangesLeavesAndDestroysGroups() throws Exception {
        CyChatGroupManager groups = new CyChatGroupManager();
        // createGroup makes a group of the current user 1001 and 1002; the answer is "ok "
        // followed by the new group id.
        groups.createGroup(app, "1002", listener);
        String id = answer().substring(3);
        EMGroup group = ChatServer.get().getGroup(id);
        assertEquals("群聊", group.getGroupName());
        // The owner is listed first, then the invited member.
        assertEquals(Arrays.asList("1001", "1002"), group.getMembers());

        groups.inviteUser(app, id, "1003", listener);
        assertTrue(answer().startsWith("ok"));
        groups.deleteUser(app, id, "1002", listener);
        assertTrue(answer().startsWith("ok"));
        // After 1003 is invited and 1002 removed, the owner still comes first, followed by 1003.
        assertEquals(Arrays.asList("1001", "1003"), ChatServer.get().getGroup(id).getMembers());

        // The owner leaving must throw HyphenateException; later in this test the group goes away
        // only through destroyGroup.
        try {
            groups.leaveGroup(id);
            fail("the owner can't leave");
        } catch (HyphenateException expected) {
        }
        // Both the chat account and the app account switch to 1003, a plain member.
        EMClient.getInstance().login("1003", "123456", null);
        signIn("1003");
        groups.deleteUser(app, id, "1001", listener);
        // A plain member trying to remove the owner is refused, and the listener receives the
        // error "3".
        assertEquals("fail 3", answer());
        // A plain member may leave, which leaves only the owner in the group.
        groups.leaveGroup(id);
        assertEquals(Arrays.asList("1001"), ChatServer.get().getGroup(id).getMembers());
        // Destroying is done as the owner again, so the chat login goes back to 1001.
        EMClient.getInstance().login("1001", "123456", null);
        groups.destroyGroup(id);
        assertNull(ChatServer.get().getGroup(id));
    }

    @Test
    public void loadersFillRowsFromTheCacheOrTheServer() throws Exception {
        final View row = LayoutInflater.from(app).inflate(R.layout.new_message_item, null);
        final TextView name = (TextView) row.findViewById(R.id.chat_name);
        // There is no cached entry for 1002 yet, so the first load fetches the name from the
        // server.
        UserInfoLoader2.get(app).load(row, "1002");
        waitFor("the name from the server", () -> "李四".contentEquals(name.getText()));

        // Changes the server's record without touching the cache; the next load must still show
        // the old name, which shows it was served from the cache.
        JsonObject user = server.store.find("users", "user_id", "1002");
        user.addProperty("name", "李老四");
        UserInfoLoader2.get(app).load(row, "1002");
        // Gives a wrong refetch time to overwrite the text before the cached name is checked.
        Thread.sleep(300);
        waitFor("the cached name", () -> "李四".contentEquals(name.getText()));
        // Back-dates the entry to one millisecond past EXPIRED_TIME so it counts as expired; the
        // next load then asks the server again and picks up the changed name.
        ChatLocalStorageHelper.getInstance().setExpiredTime("1002", System.currentTimeMillis() - ChatLocalStorageHelper.EXPIRED_TIME - 1);
        UserInfoLoader2.get(app).load(row, "1002");
        waitFor("the name fetched again once expired", () -> "李老四".contentEquals(name.getText()));

        String group = ChatServer.get().createGroup("1001", "群聊", Arrays.asList("1002", "1003"));
        GroupInfoLoader.get(app).load(row, group);
        // The group title joins its members' names with commas, owner first, and already uses the
        // refreshed name of 1002.
        waitFor("the group named after its first members", () -> "张三,李老四,王五".contentEquals(name.getText()));
        GroupHeadView heads = (GroupHeadView) row.findViewById(R.id.group_chat_head);
        // In the nine-slot head view, slot 1 shows the owner's head image from the server. Slot 3
        // carries one drawable reference, and slots 4 and 9, which lie past the group's three
        // members, share another.
        assertEquals(server.host() + "/files/head_1001.png", ((NetworkImageView) heads.findViewById(R.id.headimg1)).getImageUrl());
        assertEquals("drawable://2130838123", ((NetworkImageView) heads.findViewById(R.id.headimg3)).getImageUrl());
        assertEquals("drawable://2130838071", ((NetworkImageView) heads.findViewById(R.id.headimg4)).getImageUrl());
        assertEquals("drawable://2130838071", ((NetworkImageView) heads.findViewById(R.id.headimg9)).getImageUrl());
    }

    @Test
    public void localStorageKeepsUsersAndGroups() {
        // The storage helper reads the support database, so it is opened first.
        SupportDBImp.instance(app).open();
        ChatLocalStorageHelper storage = ChatLocalStorageHelper.getInstance();
        storage.saveUserInfo("1002", "李四", "h", "天津");
        // Saving 1002 a second time replaces its row instead of adding one, so the count stays 1
        // and the later name wins.
        storage.saveUserInfo("1002", "李老四", "h", "天津");
        storage.saveGroupInfo("g1", "1002,1009", "车友群");
        assertEquals(1, storage.getAllUser().size());
        assertEquals("李老四", storage.getUserInfo("1002").getName());
        // Group members are resolved by id from the stored comma list. 1002 maps to its saved user
        // row, while 1009 has none: its slot is kept in the list but holds null.
        assertEquals(Arrays.asList(storage.getUserInfo("1002").getId(), null), Arrays.asList(
                storage.getGroupUsers("g1", true).get(0).getId(), storage.getGroupUsers("g1", true).get(1)));
        // Converting the stored groups to the chat UI's GroupInfo drops the member that has no
        // user row, leaving one member.
        SaveChatUserInfo.GroupInfo group = TransforDBDataUtil.transforGroup(storage.getAllGroup()).get(0);
        assertEquals("车友群", group.name);
        assertEquals(1, group.members.size());
        // A fresh entry is not expired, and an id with no entry also reports not expired.
        assertFalse(storage.isExpired("g1"));
        assertFalse(storage.isExpired("nobody"));
        // A time three days in the past counts as expired.
        storage.setExpiredTime("g1", System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
        assertTrue(storage.isExpired("g1"));
    }
}
