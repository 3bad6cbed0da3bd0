/*
 * Tests the friend profile screen and the screens it opens. open builds FriendsDetailActivity for
 * a user id and waits until a given text is visible, as the sign that the profile reply arrived.
 * started clicks a view, asserts which activity it launched and returns the intent, so the caller
 * can check its extras. In the remark test, the note screen's result is handed back to the profile
 * by hand with receiveResult, because the two activities are built separately.
 */
package com.norrevo.carsourcecompile.main.discov;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendSetNoteActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.PersonAlbumActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendProfileTest extends AppTest {

    /**
     * shows must be a text that appears only once the profile is loaded, such as the friend's
     * name, or the add-friend button for a stranger.
     */
    private FriendsDetailActivity open(String userId, final String shows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsDetailActivity.class).putExtra("user_id", userId);
        final FriendsDetailActivity activity = Robolectric.buildActivity(FriendsDetailActivity.class, intent).setup().get();
        waitFor("the profile", new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(activity).contains(shows);
            }
        });
        return activity;
    }

    /**
     * Takes the next started intent off the queue, so calls made in a row each check their own
     * click.
     */
    private static Intent started(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void profileShowsTheDetailAndOpensChatCallAlbumAndShop() throws Exception {
        signIn("1001");
        FriendsDetailActivity profile = open("1002", "李四");
        assertTrue(visibleTexts(profile).containsAll(Arrays.asList("在售5辆车", "天津", "豪华", "SUV")));
        assertFalse(visibleTexts(profile).contains("加好友"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.auth_flag).getVisibility());
        // The picture strip for user 1002 in the test data holds exactly one entry.
        assertEquals(1, ((LinearLayout) profile.findViewById(R.id.pic_container)).getChildCount());

        Intent chat = started(profile, R.id.send_msg, ChatActivity.class);
        // The chat details travel in a bundle named chat, with chatType 1 and the friend's id.
        assertEquals(1, chat.getBundleExtra("chat").getInt("chatType"));
        assertEquals("1002", chat.getBundleExtra("chat").getString("userId"));
        // The call button starts a dial intent rather than a screen, so it is checked by action
        // and by a tel: URI built from the stored number.
        profile.findViewById(R.id.make_call).performClick();
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        Intent album = started(profile, R.id.xiang_ce, PersonAlbumActivity.class);
        assertEquals("李四", album.getStringExtra("user_name"));
        assertEquals("13800000002", started(profile, R.id.wei_dian, HeShopActivity.class).getStringExtra("mobile"));
    }

    @Test
    public void remarkIsEditedSavedAndShown() throws Exception {
        signIn("1001");
        FriendsDetailActivity profile = open("1002", "李四");
        Intent edit = started(profile, R.id.bei_zhu, FriendSetNoteActivity.class);
        assertEquals("1002", edit.getStringExtra("friend_id"));
        // The note screen is built from the intent the profile started, so it sees the same
        // friend_id.
        final FriendSetNoteActivity note = Robolectric.buildActivity(FriendSetNoteActivity.class, edit).setup().get();
        ((FontEditView) findView(note.getWindow().getDecorView(), FontEditView.class)).setText("老李");
        clickText(note, "保存");
        waitFor("the saved remark", new Callable<Boolean>() {
            public Boolean call() {
                return note.isFinishing();
            }
        });
        // The saved remark is read back from the friends record in the server store.
        assertEquals("老李", server.store.find("friends", "friend_id", "1002").get("remark").getAsString());
        ShadowActivity shadowNote = shadowOf(note);
        assertEquals(Activity.RESULT_OK, shadowNote.getResultCode());
        // The note's result code and intent are delivered to the profile against the request
        // intent, after which the profile shows the new remark.
        shadowOf(profile).receiveResult(edit, shadowNote.getResultCode(), shadowNote.getResultIntent());
        assertTrue(visibleTexts(profile).contains("老李"));
    }

    @Test
    public void addFriendOwnProfileAndAnEmptyNumber() throws Exception {
        signIn("1001");
        // User 1003 is not yet a friend, so the add-friend button is what marks the profile as
        // loaded; after adding, the button is gone and the server holds a record from 1001 to
        // 1003.
        FriendsDetailActivity stranger = open("1003", "加好友");
        clickText(stranger, "加好友");
        waitFor("the new friend", new Callable<Boolean>() {
            public Boolean call() {
                return "添加好友成功，可在车商人脉找到该好友".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(visibleTexts(stranger).contains("加好友"));
        // The match covers only the record's opening fields, so any fields stored after friend_id
        // do not affect it.
        assertTrue(server.store.list("friends").toString().contains("{\"user_id\":\"1001\",\"friend_id\":\"1003\""));

        // On one's own profile the message and remark buttons are hidden, and the shop entry opens
        // MyShopActivity rather than another dealer's shop.
        FriendsDetailActivity own = open("1001", "张三");
        assertEquals(View.GONE, own.findViewById(R.id.send_msg).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.bei_zhu).getVisibility());
        started(own, R.id.wei_dian, MyShopActivity.class);

        // No such user: nothing loads, there is no number to call, and the note is not opened.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsDetailActivity.class).putExtra("user_id", "9999");
        FriendsDetailActivity unknown = Robolectric.buildActivity(FriendsDetailActivity.class, intent).setup().get();
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return "用户不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Nothing was loaded, so there is no number and the call button only shows a toast.
        unknown.findViewById(R.id.make_call).performClick();
        assertEquals("该用户没有填写手机号！", ShadowToast.getTextOfLatestToast());
        unknown.findViewById(R.id.bei_zhu).performClick();
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
