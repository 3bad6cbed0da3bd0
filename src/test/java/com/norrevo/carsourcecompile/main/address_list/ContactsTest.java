/*
 * Robolectric tests for the address-list feature: the common-friends screen, row reuse in the two
 * list adapters, the contacts tab with its letter groups, side bar, invite buttons and
 * pull-to-refresh, and the friend cache that AddressProxy fills, syncs and reads per signed-in
 * user. Most tests sign in as a fixture user against the test backend held in server, drive views
 * or AddressProxy, and poll with waitFor until the asynchronous loads arrive. The contacts-tab
 * tests share the host field, which openContactsTab sets and which current() and shown() then
 * search for the visible AdsContactFragment. The cache tests go through sync(), read() and
 * versions(); versions() always reads the row of user 1001, so sync() can only see the versions
 * move while 1001 is signed in.
 */
package com.norrevo.carsourcecompile.main.address_list;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsListener;
import com.norrevo.carsourcecompile.main.address_list.adapter.AdsContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.adapter.AdsSameContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.AdsCacheVersionDB;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo.carsourcecompile.main.address_list.model.NetSameContactEntity;
import com.norrevo.carsourcecompile.main.address_list.view.AdsContactFragment;
import com.norrevo.carsourcecompile.main.address_list.view.AdsNewContactFragment;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.NewSelectOneGroupActivity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.norrevo.support.save.db.SupportDBImp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTest {

    /**
     * Runs before every test, so each test finds the database open before anything queries the
     * cache tables.
     */
    @Before
    public void openDb() {
        // The app's support database, as the start of the app opens it.
        SupportDBImp.instance(RuntimeEnvironment.getApplication()).open();
    }


    @Test
    public void commonFriendsAreListedAndOneIsCalled() throws Exception {
        signIn("1001");
        // The screen lists the friends the signed-in user shares with the number passed in the
        // "mobile" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdsSameContactActivity.class).putExtra("mobile", "13800000003");
        final AdsSameContactActivity activity = Robolectric.buildActivity(AdsSameContactActivity.class, intent).setup().get();
        final ListView list = findView(activity.getWindow().getDecorView(), ListView.class);
        // Polls for a non-empty list rather than exactly one row, so the exact count asserted next
        // fails loudly if more rows arrive.
        waitFor("the common friends", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(visibleTexts(activity).contains("李四"));

        // The shadow records started activities in order and getNextStartedActivity takes them off
        // one by one, so the shop intent must be read before the call button is pressed.
        ShadowActivity shadow = shadowOf(activity);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent shop = shadow.getNextStartedActivity();
        assertEquals(HeShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("13800000002", shop.getStringExtra("mobile"));

        // Besides starting the dial intent, pressing call sends a record to the server
        // asynchronously, hence the wait for the stored "friend_calls" row.
        clickText(activity, "打电话");
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        waitFor("the call to be recorded", new Callable<Boolean>() {
            public Boolean call() {
                return server.store.list("friend_calls").size() == 1;
            }
        });
        JsonObject record = server.store.list("friend_calls").get(0).getAsJsonObject();
        assertEquals("1001", record.get("user_id").getAsString());
        assertEquals("13800000002", record.get("mobile").getAsString());
    }

    @Test
    public void aRowReusedForAFriendWithoutPictureKeepsThePlaceholder() throws Exception {
        String picture = server.host() + "/files/head_1002.png?same";
        // Two friends: row 0 with a picture URL on the test server, row 1 with an empty
        // head_image.
        List<NetSameContactEntity> friends = new Gson().fromJson("[{relation:'1',head_image:'" + picture + "'},{relation:'1',head_image:''}]",
                new TypeToken<List<NetSameContactEntity>>() {}.getType());
        AdsSameContactAdapter adapter = new AdsSameContactAdapter(RuntimeEnvironment.getApplication(), friends);
        // The row is made for row 0, which starts its picture request, and is then reused as the
        // convertView for row 1.
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        adapter.getView(1, row, null);
        // The same picture again, asked for after the row's: once it is here, so is the row's.
        final NetworkImageView later = new NetworkImageView(RuntimeEnvironment.getApplication());
        NetWorking.getInstance(RuntimeEnvironment.getApplication()).img(picture, later);
        waitFor("the picture", () -> later.getDrawable() != null);
        // getCreatedFromResId names the resource the row's drawable came from, so this passes only
        // if the late picture did not replace the placeholder.
        assertEquals(R.drawable.morentouxiang, shadowOf(((ImageView) row.findViewById(R.id.contact_iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aReusedRowShowsTheRelationOfItsNewContact() {
        // people[0] has relation "1" and people[1] relation "0", both as children of the single
        // group "A".
        List<ContactEntity> people = new ArrayList<ContactEntity>();
        for (String relation : new String[]{"1", "0"}) {
            people.add(new ContactEntity());
            people.get(people.size() - 1).setRelation(relation);
        }
        AdsContactAdapter adapter = new AdsContactAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("A"), Arrays.asList(people));
        // The row is first made for relation "0", then reused for relation "1", then reused back
        // for relation "0", so each state must be reset on reuse rather than kept from the last
        // contact.
        View row = adapter.getChildView(0, 1, false, null, null);
        adapter.getChildView(0, 0, false, row, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.relation_iv).getVisibility());
        adapter.getChildView(0, 1, false, row, null);
        // The test expects this description color again once the row shows a relation "0" contact
        // after a relation "1" one.
        assertEquals(0xff999999, ((TextView) row.findViewById(R.id.relation_desc)).getCurrentTextColor());
    }


    /**
     * Set by openContactsTab and null before it; current() and shown() search its fragments.
     */
    private FragmentActivity host;

    private void openContactsTab() {
        signIn("1001");
        // A bare FragmentActivity hosts the fragment alone, without any other app screen around
        // it.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so current() finds it on the first search.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AdsNewContactFragment()).commitNow();
    }

    @Test
    public void eachTabListsItsPeopleUnderTheirLettersAndATapOpensTheProfile() throws Exception {
        openContactsTab();
        // The first tab is shown on open; each later tab is picked by its label and shown() waits
        // for its own load.
        assertEquals("[L, 李四, Z, 赵六]", shown());
        clickText(host, "二度人脉");
        assertEquals("[C, 陈七, W, 王五]", shown());
        clickText(host, "同行");
        assertEquals("[C, 陈七, W, 王五]", shown());
        clickText(host, "本地");
        assertEquals("[C, 陈七, Z, 赵六]", shown());

        // A touch at the foot of the side bar picks its last letter.
        AdsContactFragment local = current();
        // getHeight() - 1 is the last pixel row inside the bar, at x = 5, so the touch maps to the
        // last letter.
        touch(local.mSide_bar, MotionEvent.ACTION_DOWN, local.mSide_bar.getHeight() - 1);
        // The letter overlay shows while the finger is down and is hidden again by the ACTION_UP
        // below.
        assertEquals(View.VISIBLE, local.getView().findViewById(R.id.letter_tvs_local).getVisibility());
        assertTrue(visibleTexts(host).contains("Z"));
        touch(local.mSide_bar, MotionEvent.ACTION_UP, local.mSide_bar.getHeight() - 1);
        assertEquals(View.GONE, local.getView().findViewById(R.id.letter_tvs_local).getVisibility());

        ExpandableListView list = local.mContact_elv;
        // Packed position (group 1, child 0) is the first contact under the second letter of the
        // local tab; getFlatListPosition turns it into the flat index performItemClick needs,
        // which counts group header rows too.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(FriendsDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1004", profile.getStringExtra("user_id"));
        assertEquals("13800000004", profile.getStringExtra("mobile"));
    }

    @Test
    public void opensTheGroupsAndSendsTheSmsInvite() throws Exception {
        openContactsTab();
        // Called only to wait until the tab has loaded before the invite buttons are pressed.
        shown();
        host.findViewById(R.id.mInvite_qun).performClick();
        assertEquals(NewSelectOneGroupActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The SMS intent has no recipient ("smsto:") and a body built from the signed-in user's
        // name and the server's invite page.
        host.findViewById(R.id.mInvite_fl).performClick();
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("我是张三，邀请你加入车商人脉：" + server.host() + "/h5/invite", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aRefusedAnswerEndsThePullAndOneWithoutFriendsShowsTheEmptyView() throws Exception {
        // Every friend-list request now answers with a refusal carrying a code and message.
        server.on("/friend/v2/list", call -> {
            throw new BackendServer.Refused("1", "稍后再试");
        });
        openContactsTab();
        // The refused first sync gives the friend tab no data: its pull still ends.
        waitFor("the friend tab's pull to end", () -> {
            // Each poll advances the main looper by 100 ms so the tab's delayed pull gets to run
            // and send its request.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return server.requests.toString().contains("/friend/v2/list") && !visibleTexts(host).contains("正在刷新...");
        });
        clickText(host, "本地");
        assertEquals("[C, 陈七, Z, 赵六]", shown());
        final AdsContactFragment local = current();
        // The local tab has loaded; from here on its refresh endpoint refuses.
        server.on("/friend/v2/neighbors", call -> {
            throw new BackendServer.Refused("1", "稍后再试");
        });
        // Simulates a pull gesture on the list, which shows the refreshing text until the answer
        // is handled.
        SimulationGestureUtil.simulationGesture(local.mContact_ptr_lv, host);
        assertTrue(visibleTexts(host).contains("正在刷新..."));
        waitFor("the pull to end", () -> !visibleTexts(host).contains("正在刷新..."));
        // A refused refresh ends the pull but leaves the earlier entries in place.
        assertEquals("[C, 陈七, Z, 赵六]", shown());

        // An empty JSON object as the answer means no neighbors, which must switch the tab to its
        // empty view.
        server.on("/friend/v2/neighbors", call -> new JsonObject());
        SimulationGestureUtil.simulationGesture(local.mContact_ptr_lv, host);
        waitFor("the empty view", () -> local.mNo_date_vs.getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the first visible contact list of host; throws AssertionError when none is visible.
     */
    private AdsContactFragment current() {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AdsContactFragment && fragment.isVisible()) {
                return (AdsContactFragment) fragment;
            }
        }
        throw new AssertionError("no contact list shown");
    }

    /** The letters and names the shown list has, once it has loaded. */
    private String shown() throws Exception {
        waitFor("the list", new Callable<Boolean>() {
            public Boolean call() {
                // Some lists start their load by a pull 300 ms after they are shown.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                AdsContactFragment list = current();
                // Needs both loaded data and laid-out child rows, since the texts are read from
                // the rows on screen.
                return list.mChildList != null && list.mChildList.size() > 0 && list.mContact_elv.getChildCount() > 0;
            }
        });
        List<String> texts = new ArrayList<String>();
        ExpandableListView list = current().mContact_elv;
        // Only rows currently laid out are read, so the result lists what is on screen, e.g. "[C,
        // name, Z, name]" for two letter groups with one contact each.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Group headers are themselves the group_name view; contact rows hold a
            // contact_name_tv; a row with neither gives null and is skipped.
            TextView text = (TextView) (row.getId() == R.id.group_name ? row : row.findViewById(R.id.contact_name_tv));
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts.toString();
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both now, x is fixed at 5 and metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0));
    }



    @Test
    public void syncAppliesDeletedModifiedAndNewFriendsAndTheVersion() throws Exception {
        signIn("1001");
        // The first sync stores versions for 1001, so the second sync below has a version to move
        // on from.
        sync();
        assertEquals("[李四, 赵六]", names(read(true)));

        // On the server: 1004 is no friend any more, 1002 gets a remark, 1003 becomes a friend.
        removeRelation("1001", "1004");
        removeRelation("1004", "1001");
        server.store.find("friends", "friend_id", "1002").addProperty("remark", "老李");
        addRelation("1001", "1003");
        addRelation("1003", "1001");

        // The second sync must apply the deletion, the remark and the new friend to the cache.
        sync();
        AddressProxy.FriendTempData first = read(true);
        // The friend name read from the cache carries the remark set on the server.
        assertEquals("[老李, 王五]", names(first));
        assertTrue(first.msgContent, first.msgContent.startsWith("我是张三"));
        // 1005 was a friend of a friend through 1004 only; 1003 is a friend now.
        assertEquals("[]", names(read(false)));
    }

    @Test
    public void emptyCacheIsFilledBeforeItIsRead() throws Exception {
        // No sync beforehand: each fetch on an empty cache must fill it from the server before
        // answering.
        signIn("1001");
        assertEquals("[王五, 陈七]", names(read(false)));
        assertEquals("[李四, 赵六]", names(read(true)));
    }

    @Test
    public void bothCachesFilledAtOnceKeepBothVersions() throws Exception {
        signIn("1001");
        final List<Object> got = Collections.synchronizedList(new ArrayList<Object>());
        // Both fetches are started before either is awaited, so their cache fills overlap.
        AdsListener<AddressProxy.FriendTempData> listener = got::add;
        AddressProxy.instance().fetchMyFriend(RuntimeEnvironment.getApplication(), listener);
        AddressProxy.instance().fetchMyFriendFriend(RuntimeEnvironment.getApplication(), listener);
        waitFor("both caches", () -> got.size() == 2);
        // Each fill writes its own version column; both must be non-empty, so neither fill wiped
        // the other's. The versions are printed on failure.
        assertTrue(Arrays.toString(versions()), !versions()[0].isEmpty() && !versions()[1].isEmpty());
    }

    @Test
    public void cacheIsReadPerUserAndADealerWithoutFriendsGetsEmptyLists() throws Exception {
        signIn("1001");
        // Fills the cache as 1001, so the reads below show whether they are kept apart per user.
        sync();
        signIn("1002");
        assertEquals("[张三, 王五]", names(read(true)));

        // Removes a relation with 1003 as user and one with 1003 as friend, leaving 1003 without
        // friends.
        server.store.list("friends").remove(server.store.find("friends", "user_id", "1003"));
        server.store.list("friends").remove(server.store.find("friends", "friend_id", "1003"));
        signIn("1003");
        AddressProxy.FriendTempData none = read(true);
        assertEquals("[]", names(none));
        // Even with no friends the invite text is still built from the signed-in user's name.
        assertTrue(none.msgContent, none.msgContent.startsWith("我是王五"));
        assertEquals("[]", names(read(false)));
    }

    /** Syncs as the keep-alive service does, and waits until both stored versions moved on. */
    private static void sync() throws Exception {
        // Empty strings when 1001 has no version row yet, so the first sync counts as moved once a
        // row appears.
        final String[] before = versions();
        AddressProxy.instance().syncFriendDataForService(RuntimeEnvironment.getApplication());
        waitFor("the sync", new Callable<Boolean>() {
            public Boolean call() {
                String[] now = versions();
                // Both versions must change; one changed alone means the sync is not finished yet.
                return !now[0].equals(before[0]) && !now[1].equals(before[1]);
            }
        });
    }

    private static String[] versions() {
        // Always user 1001's row, whatever user is signed in.
        List<AdsCacheVersionDB> rows = AdsCacheVersionDB.supportEngineQuery(AdsCacheVersionDB.class, new String[]{"userId"}, new String[]{"1001"});
        return rows.isEmpty() ? new String[]{"", ""} : new String[]{rows.get(0).getVersion(), rows.get(0).getVersion2()};
    }

    private void removeRelation(String user, String friend) {
        // Removing through the iterator deletes every matching row while looping, without a
        // ConcurrentModificationException.
        Iterator<JsonElement> it = server.store.list("friends").iterator();
        while (it.hasNext()) {
            JsonObject relation = it.next().getAsJsonObject();
            if (relation.get("user_id").getAsString().equals(user) && relation.get("friend_id").getAsString().equals(friend)) {
                it.remove();
            }
        }
    }

    private void addRelation(String user, String friend) {
        JsonObject relation = new JsonObject();
        relation.addProperty("user_id", user);
        relation.addProperty("friend_id", friend);
        // An empty remark, so the friend is listed under its own name.
        relation.addProperty("remark", "");
        server.store.list("friends").add(relation);
    }

    /** Reads the cache through AddressProxy, as the contact tabs do. */
    private static AddressProxy.FriendTempData read(boolean firstDegree) throws Exception {
        final List<AddressProxy.FriendTempData> got = new ArrayList<AddressProxy.FriendTempData>();
        // Results are added and read under the lock on got, as delivery may come from another
        // thread.
        AdsListener<AddressProxy.FriendTempData> listener = new AdsListener<AddressProxy.FriendTempData>() {
            public void listener(AddressProxy.FriendTempData result) {
                synchronized (got) {
                    got.add(result);
                }
            }
        };
        // true reads the first-degree friends, false the friends of friends.
        if (firstDegree) {
            AddressProxy.instance().fetchMyFriend(RuntimeEnvironment.getApplication(), listener);
        } else {
            AddressProxy.instance().fetchMyFriendFriend(RuntimeEnvironment.getApplication(), listener);
        }
        waitFor("the cached friends", new Callable<Boolean>() {
            public Boolean call() {
                synchronized (got) {
                    // Exactly one answer is expected per fetch; a second answer keeps the wait
                    // going until it times out.
                    return got.size() == 1;
                }
            }
        });
        return got.get(0);
    }

    private static String names(AddressProxy.FriendTempData data) {
        List<String> names = new ArrayList<String>();
        for (NetContactEntyty entyty : data.entyties) {
            names.add(entyty.getFriend_name());
        }
        return names.toString();
    }
}
