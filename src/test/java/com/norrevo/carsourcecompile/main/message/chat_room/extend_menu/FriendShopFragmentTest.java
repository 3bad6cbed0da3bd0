/*
 * Tests the selection limit of FriendShopFragment. Six users, each a friend of 1001, are seeded in
 * the store. The fragment is hosted in a bare FragmentActivity, and the test waits until its last
 * contact group holds all six. Clicking all six selects only five and shows the limit toast.
 * Clicking an already selected contact again unselects it, leaving four.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu;

import android.support.v4.app.FragmentActivity;

import com.norrevo.carsourcecompile.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The friend-shop picker of the chat's extend menu: at most five shops at a time.
 */
public class FriendShopFragmentTest extends AppTest {

    @Test
    public void picksAtMostFiveShops() throws Exception {
        signIn("1001");
        // Seeds user ids 2001 to 2006 with mobiles that end in the same digit i.
        for (int i = 1; i <= 6; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", "200" + i);
            user.addProperty("name", "Dealer" + i);
            user.addProperty("mobile", "1390000000" + i);
            user.addProperty("head_img", "");
            user.addProperty("city", "北京");
            server.store.list("users").add(user);
            JsonObject friend = new JsonObject();
            friend.addProperty("user_id", "1001");
            friend.addProperty("friend_id", "200" + i);
            friend.addProperty("remark", "");
            server.store.list("friends").add(friend);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final FriendShopFragment shops = new FriendShopFragment();
        // commitNow attaches the fragment synchronously, so its views and lists exist before the
        // wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shops).commitNow();
        // The six dealers' names have no pinyin: they come last, under "#".
        waitFor("the friends", () -> shops.mChildList.size() > 0 && shops.mChildList.get(shops.mChildList.size() - 1).size() == 6);
        // The dealers' group is the last group in mChildList.
        int dealers = shops.mChildList.size() - 1;
        for (int i = 0; i < 6; i++) {
            // The sixth click is over the limit and is not added.
            shops.onChildClick(shops.mContact_elv, null, dealers, i, i);
        }
        assertEquals(5, shops.getSelectedContacts().size());
        assertEquals("一次最多选择5个", ShadowToast.getTextOfLatestToast());
        shops.onChildClick(shops.mContact_elv, null, dealers, 0, 0);
        assertEquals(4, shops.getSelectedContacts().size());
    }
}
