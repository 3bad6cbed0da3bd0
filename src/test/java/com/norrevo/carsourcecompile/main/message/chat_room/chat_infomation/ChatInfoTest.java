/*
 * Robolectric tests of the chat info screen ChatMemMessageActivity and of the screens it leads to:
 * member removal, all members, and QunNickSetActivity for renaming. Before each test, 1001 signs
 * in to the app and the chat. open starts the info screen for a chat id with type 1 (a user) or 2
 * (a group), and keeps its controller for later lifecycle calls. Picking friends is simulated by
 * pick. pick fetches the AdsFriendCallBack stored in the memory save under "4_a" and calls
 * selectFriend with a single contact, using a bare ChatCarDetailActivity as the picker. Each test
 * then checks the group state on ChatServer and what that picker started.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.chat.ChatHelper;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendCallBack;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatCarDetailActivity;
import com.norrevo.carsourcecompile.main.message.util.HandleChatMessage;
import com.norrevo.support.save.memory.SupportSaveFactory;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat info screen (members, add, invite, remove, mute, pin, leave) and the rename screen.
 */
public class ChatInfoTest extends AppTest {

    @Before
    public void signInChat() {
        signIn("1001");
        EMClient.getInstance().login("1001", "123456", null);
        ChatHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private ActivityController<ChatMemMessageActivity> controller;

    /**
     * Like the chat screen, the info screen is started with setup, but without extra looper
     * idling; callers wait for the content themselves.
     */
    private ChatMemMessageActivity open(String chatId, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMemMessageActivity.class)
                .putExtra("chatId", chatId).putExtra("type", type);
        controller = Robolectric.buildActivity(ChatMemMessageActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Builds the cell's view through the adapter and clicks it, passing the position as the id
     * too.
     */
    private static void tapCell(ChatMemMessageActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_mem);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Picks the contact in the friend picker that the screen opened, as its confirm does. */
    private static BaseActivity pick(String userId) {
        ContactEntity contact = new ContactEntity();
        contact.setChatId(userId);
        BaseActivity picker = Robolectric.buildActivity(ChatCarDetailActivity.class).setup().get();
        ((AdsFriendCallBack) SupportSaveFactory.createMemorySave().supportGet("4_a"))
                .selectFriend(Collections.singletonList(contact), picker);
        return picker;
    }

    @Test
    public void ownerSeesMembersInvitesAndRemovesThem() throws Exception {
        // 1001 owns the group and 1002 is the only other member, so the title count is 2.
        final String group = ChatServer.get().createGroup("1001", "车友群", Arrays.asList("1002"));
        final ChatMemMessageActivity activity = open(group, 2);
        waitFor("the members", () -> visibleTexts(activity).contains("聊天信息(2)"));
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("车友群", "全部群成员（2）", "张三", "李四")));

        // Cell 2 comes just after the two member cells and opens the friend picker.
        tapCell(activity, 2);
        assertEquals("com.norrevo.carsourcecompile.main.address_list.share.AdsFriendLiteActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        final BaseActivity picker = pick("1003");
        waitFor("the group chat reopened", () -> picker.isFinishing());
        // The invited 1003 is appended after the existing members.
        assertEquals(Arrays.asList("1001", "1002", "1003"), ChatServer.get().getGroup(group).getMembers());
        // After inviting, the picker reopens the group chat, with the group id as the chat
        // bundle's userId.
        assertEquals(group, shadowOf(picker).getNextStartedActivity().getBundleExtra("chat").getString("userId"));

        final ChatMemMessageActivity again = open(group, 2);
        waitFor("three members", () -> visibleTexts(again).contains("聊天信息(3)"));
        // With three members, cell 4 opens the removal screen.
        tapCell(again, 4);
        Intent remove = shadowOf(again).getNextStartedActivity();
        final DeleteMemberActivity delete = Robolectric.buildActivity(DeleteMemberActivity.class, remove).setup().get();
        final ListView list = findView(delete.getWindow().getDecorView(), ListView.class);
        // The removal list shows 2 of the 3 members, and the owner 1001 is not among them.
        // Checking item 0 removes 1002, leaving 1001 and 1003.
        waitFor("the members to remove", () -> list.getAdapter().getCount() == 2);
        list.setItemChecked(0, true);
        delete.onClickRight();
        waitFor("李四 removed", () -> delete.isFinishing());
        assertEquals(Arrays.asList("1001", "1003"), ChatServer.get().getGroup(group).getMembers());
        // Pausing and resuming makes the grid reload its members, so the count drops back to 2.
        controller.pause().resume();
        waitFor("the grid reloaded", () -> visibleTexts(again).contains("聊天信息(2)") && !visibleTexts(again).contains("李四"));
    }

    @Test
    public void allMembersShowEachMembersCity() throws Exception {
        // The expected cities follow member order 1001, 1002, 1003. Each place text ends with two
        // carriage returns after the city.
        String group = ChatServer.get().createGroup("1001", "车友群", Arrays.asList("1002", "1003"));
        final ChatMemMessageActivity activity = open(group, 2);
        waitFor("the members", () -> visibleTexts(activity).contains("聊天信息(3)"));
        activity.findViewById(R.id.all_mem).performClick();
        ChatGrupMemberActiivty all = Robolectric.buildActivity(ChatGrupMemberActiivty.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView list = findView(all.getWindow().getDecorView(), ListView.class);
        waitFor("all members", () -> list.getAdapter().getCount() == 3);
        String[] cities = {"北京", "天津", "上海"};
        for (int i = 0; i < cities.length; i++) {
            TextView city = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contact_place_tv);
            assertEquals(cities[i] + "\r\r", city.getText().toString());
        }
    }

    @Test
    public void singleChatBecomesAGroupWithThePeer() throws Exception {
        // Type 1 opens the info screen of a single chat with 1002, where cell 1, after the peer,
        // adds people. The new group lists the picked 1003 before the peer 1002, and it gets the
        // default group name.
        final ChatMemMessageActivity activity = open("1002", 1);
        waitFor("the peer", () -> visibleTexts(activity).contains("李四"));
        tapCell(activity, 1);
        final BaseActivity picker = pick("1003");
        waitFor("the new group chat", () -> picker.isFinishing());
        String group = shadowOf(picker).getNextStartedActivity().getBundleExtra("chat").getString("userId");
        assertEquals(Arrays.asList("1001", "1003", "1002"), ChatServer.get().getGroup(group).getMembers());
        assertEquals("群聊", ChatServer.get().getGroup(group).getGroupName());
    }

    @Test
    public void muteAndPinAreSentOnLeaving() throws Exception {
        final String group = ChatServer.get().createGroup("1002", "车友群", Arrays.asList("1001"));
        final ChatMemMessageActivity activity = open(group, 2);
        activity.findViewById(R.id.switchView).performClick();
        activity.findViewById(R.id.stick_flag).performClick();
        activity.onBackPressed();
        waitFor("muted and pinned", () -> HandleChatMessage.getInstance().getIsDisturb(group)
                && HandleChatMessage.getInstance().isStick(group));
        assertTrue(server.store.list("anti_disturbs").toString().contains(group));
        assertTrue(server.store.list("top_talks").toString().contains(group));

        ChatMemMessageActivity again = open(group, 2);
        again.findViewById(R.id.switchView).performClick();
        again.onBackPressed();
        waitFor("unmuted", () -> !HandleChatMessage.getInstance().getIsDisturb(group));
        assertEquals(0, server.store.list("anti_disturbs").size());
        assertTrue(HandleChatMessage.getInstance().isStick(group));
    }

    @Test
    public void aMemberLeavesTheGroupAndItsOwnerDestroysIt() throws Exception {
        final String group = ChatServer.get().createGroup("1002", "车友群", Arrays.asList("1001"));
        final ChatMemMessageActivity activity = open(group, 2);
        activity.findViewById(R.id.del_but).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.call_out).performClick();
        waitFor("left", () -> activity.isFinishing());
        assertFalse(ChatServer.get().getGroup(group).getMembers().contains("1001"));

        // The owner's "delete" destroys the group.
        final String mine = ChatServer.get().createGroup("1001", "我的群", Arrays.asList("1002"));
        final ChatMemMessageActivity info = open(mine, 2);
        info.findViewById(R.id.del_but).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.call_out).performClick();
        waitFor("destroyed", () -> info.isFinishing());
        assertEquals(null, ChatServer.get().getGroup(mine));
    }

    @Test
    public void aDissolvedGroupsInfoRenameAndDeleteSayTheyFailed() throws Exception {
        final String gone = ChatServer.get().createGroup("1001", "车友群", Arrays.asList("1002"));
        ChatServer.get().destroyGroup(gone);
        final ChatMemMessageActivity activity = open(gone, 2);
        waitFor("the fetch error", () -> ShadowToast.showedToast("获取群信息失败"));
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
        activity.findViewById(R.id.rela_nick).performClick();
        assertTrue(ShadowToast.showedToast("修改只对群主开放"));
        activity.findViewById(R.id.del_but).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.call_out).performClick();
        waitFor("the delete error", () -> ShadowToast.showedToast("删除失败"));
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
        assertNull(ChatMemMessageActivity.activity);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QunNickSetActivity.class).putExtra("groupId", gone);
        QunNickSetActivity rename = Robolectric.buildActivity(QunNickSetActivity.class, intent).setup().get();
        ((FontEditView) rename.findViewById(R.id.set_nick)).setText("新群");
        rename.onClickRight();
        waitFor("the rename error", () -> ShadowToast.showedToast("修改失败"));
    }

    @Test
    public void theOwnerRenamesTheGroup() throws Exception {
        String group = ChatServer.get().createGroup("1001", "群聊", Arrays.asList("1002"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QunNickSetActivity.class)
                .putExtra("groupId", group).putExtra("groupName", "群聊");
        final QunNickSetActivity activity = Robolectric.buildActivity(QunNickSetActivity.class, intent).setup().get();
        ((FontEditView) activity.findViewById(R.id.set_nick)).setText("车友群");
        activity.onClickRight();
        waitFor("renamed", () -> activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("车友群", shadowOf(activity).getResultIntent().getStringExtra("nick"));
        assertEquals("车友群", ChatServer.get().getGroup(group).getGroupName());
    }
}
