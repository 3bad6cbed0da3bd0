/*
 * Exercises the screen that adds buyers to auction hall 3001, against the test server. open signs
 * in and registers a local broadcast receiver that records every member-change intent into
 * changes. It then builds AddMembersAc_UI with the hall id and waits for four buyers. The helpers
 * read and tap rows through the list adapter and keep only AddmembersPersonModel items. Assertions
 * check both the screen and the members array stored for the hall on the server.
 */
package com.norrevo.carsourcecompile.main.auction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonArray;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.main.address_list.share.AdsFriendShareUiActivity;
import com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.AddMembersAc_UI;
import com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.AddmembersPersonModel;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddMembersTest extends AppTest {

    private AddMembersAc_UI activity;
    private ListView list;
    /**
     * Collects member-change broadcasts; tests wait for exactly one entry as the sign that the add
     * request completed before they inspect the stored members.
     */
    private final List<Intent> changes = new ArrayList<Intent>();

    private void open(String userId) throws Exception {
        signIn(userId);
        // The receiver is registered before the activity is built, so no broadcast the screen
        // sends after setup can be missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent);
            }
        }, new IntentFilter("com.example.zhihuangtongerqi.AUCTION_GROUP_MEM_CHANGE"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMembersAc_UI.class).putExtra("hall_id", "3001");
        activity = Robolectric.buildActivity(AddMembersAc_UI.class, intent).setup().get();
        list = findView(activity.getWindow().getDecorView(), ListView.class);
        // Four is the unfiltered buyer count in the tests' data, so open returns only after the
        // first search has filled the list.
        waitForBuyers(4);
    }

    /**
     * Advances the main looper clock past the search delay, then polls until the buyer count
     * matches; the label passed to waitFor, for example "2 buyers", names what was awaited.
     */
    private void waitForBuyers(final int count) throws Exception {
        // The screen starts each search 500 ms after asking for it.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(count + " buyers", new Callable<Boolean>() {
            public Boolean call() {
                return buyers().size() == count;
            }
        });
    }

    /**
     * Walks every adapter position and keeps only buyer models, so rows of any other type never
     * change the count.
     */
    private List<String> buyers() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AddmembersPersonModel) {
                names.add(((AddmembersPersonModel) item).user_name);
            }
        }
        return names;
    }

    /**
     * Taps every row whose buyer name matches, passing the row position and a null view to
     * performItemClick. Tapping the same buyer a second time unselects it, as
     * onlyTheOwnerAddsBuyers shows when the button count falls back to zero.
     */
    private void tapBuyer(String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AddmembersPersonModel && ((AddmembersPersonModel) item).user_name.equals(name)) {
                list.performItemClick(null, i, 0);
            }
        }
    }

    /**
     * Reads the members array straight from the server store, so it reflects what the add request
     * saved rather than what the screen shows.
     */
    private JsonArray members() {
        return server.store.find("auction_halls", "hall_id", "3001").getAsJsonArray("members");
    }

    @Test
    public void pickedBuyersJoinTheHall() throws Exception {
        open("1001");
        tapBuyer("李四");
        tapBuyer("赵六");
        // The confirm label carries the number of picked buyers, so after two taps it reads 确定(2).
        clickText(activity, "确定(2)");
        waitFor("the members to change", new Callable<Boolean>() {
            public Boolean call() {
                return changes.size() == 1;
            }
        });
        // The hall starts with one member; adding the two picked buyers makes three.
        assertEquals(3, members().size());
        assertTrue(members().toString().contains("1002") && members().toString().contains("1004"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFilterAndAddAll() throws Exception {
        open("1001");
        EditText search = (EditText) activity.findViewById(R.id.search_input);
        // A term that matches nobody empties the list and shows the no-data picture; idling 500 ms
        // lets the delayed search run.
        search.setText("无此人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor("no buyers and the no-data picture", new Callable<Boolean>() {
            public Boolean call() {
                return buyers().isEmpty() && activity.findViewById(R.id.no_data_img).getVisibility() == View.VISIBLE;
            }
        });

        // An empty search is refused with a prompt toast at once, so no looper idling or waiting
        // is needed before the check.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // Tapping the area container brings the list back to all four buyers before the price
        // filter is applied.
        activity.findViewById(R.id.area_container).performClick();
        waitForBuyers(4);
        activity.findViewById(R.id.price).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView bands = findView(popup, ListView.class);
        // Position 2 in the price popup is the band that the label check below names; after
        // confirming, two buyers remain and the header reads 共2人.
        bands.performItemClick(null, 2, 0);
        ArrayList<View> confirm = new ArrayList<View>();
        popup.findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        waitForBuyers(2);
        assertTrue(visibleTexts(activity).contains("共2人"));
        assertEquals("高价位段", ((android.widget.TextView) activity.findViewById(R.id.price_container)).getText().toString());

        clickText(activity, "全部加入");
        waitFor("the members to change", new Callable<Boolean>() {
            public Boolean call() {
                return changes.size() == 1;
            }
        });
        // Add-all sends every listed buyer, so the two filtered buyers join the existing 1001; the
        // string comparison also fixes the order of the array.
        assertEquals("[\"1001\",\"1002\",\"1005\"]", members().toString());
    }

    @Test
    public void addFromContactsHandsThePickerTheIdsItsOpenerPut() throws Exception {
        // FlashIntentUtils is reached through a shared instance, so ids put before open arrive in
        // the contact picker as its preselected contacts; they are cleared with null at the end so
        // later tests do not see them.
        List<String> ids = Arrays.asList("1001", "1002");
        FlashIntentUtils.getInstance().putExtra(ids);
        open("1001");
        activity.findViewById(R.id.add_from_contacts).performClick();
        // Building the picker from the intent the screen actually started checks the whole
        // hand-off, not just the extras.
        AdsFriendShareUiActivity picker = Robolectric.buildActivity(AdsFriendShareUiActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(ids, picker.groupContactFragment.mDefaultSelectedContact);
        FlashIntentUtils.getInstance().putExtra(null);
    }

    @Test
    public void onlyTheOwnerAddsBuyers() throws Exception {
        // User 1002 is not the hall's creator, so the add is refused: the members stay at one and
        // the screen stays open.
        open("1002");
        tapBuyer("王五");
        clickText(activity, "确定(1)");
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return "只有拍卖厅的创建者可以添加成员".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, members().size());
        assertFalse(activity.isFinishing());
        // Tapping the same buyer again unselects it, so the button reads 确定(0), and pressing it
        // gives the choose-a-buyer toast.
        tapBuyer("王五");
        clickText(activity, "确定(0)");
        assertEquals("请选择买家", ShadowToast.getTextOfLatestToast());
    }
}
