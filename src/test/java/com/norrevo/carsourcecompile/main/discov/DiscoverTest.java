/*
 * Covers the discover tab and the screens reached from it. The head-image and row checks build
 * ShowFriendHeadActivity and DynamicAdapter on their own. The other tests attach a fresh
 * DiscovFragment to a bare FragmentActivity through openDiscoverTab, then poll view visibility
 * with waitShown, because the tab fills in from server replies. Hiding and then showing the
 * fragment makes it load again after the server store has been edited. Removing it checks that its
 * listener on the shared AuctionMessageHandle instance is taken off.
 */
package com.norrevo.carsourcecompile.main.discov;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.view.RoundAngleImageView;
import com.norrevo.carsourcecompile.common.view.photos.PhotoView;
import com.norrevo.carsourcecompile.main.auction.AuctionActivity;
import com.norrevo.carsourcecompile.main.auction.util.AuctionMessageHandle;
import com.norrevo.carsourcecompile.main.discov.friend_circle.dynamic_list.adapter.DynamicAdapter;
import com.norrevo.carsourcecompile.main.discov.friend_circle.dynamic_list.model.DynamicModel;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.ShowFriendHeadActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.friend_circle_fragment.FriendCircleActivity;
import com.norrevo.carsourcecompile.main.home.batchcarsource.BatchCarSourceActivity;
import com.norrevo.carsourcecompile.main.home.car_res.CarSourceActivity;
import com.norrevo.carsourcecompile.main.home.config_inquire.view.ConfigureDifferenceActivity;
import com.norrevo.carsourcecompile.main.home.first_page.CheckBaoXianWebViewActivity;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopActivity;
import com.norrevo.carsourcecompile.main.home.new_car_price.NewCarPriceActivity;
import com.norrevo.carsourcecompile.main.home.peccancy_inquire.Illegal_query_Activity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryActivity;
import com.norrevo.carsourcecompile.main.home.second_car_price.Second_Car_Price_acty;
import com.norrevo.carsourcecompile.main.home.vehicle_purchase.VehiclePurchaseActivity;
import com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity.CheckCarDetailActivity;
import com.norrevo.extend.view.pullrefresh.PullToRefreshListView;
import com.norrevo.net.netroid.image.NetworkImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTest extends AppTest {

    @Test
    public void headImageIsShownOrTheDefaultWhenNoneIsGiven() throws Exception {
        // The image comes from the test server; the wait ends once the drawable is a bitmap,
        // meaning the download finished, and the view keeps the URL it was given.
        String url = server.host() + "/files/head_1002.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowFriendHeadActivity.class).putExtra("headimg", url);
        final PhotoView photo = (PhotoView) Robolectric.buildActivity(ShowFriendHeadActivity.class, intent).setup().get().findViewById(R.id.img);
        waitFor("the head image", new Callable<Boolean>() {
            public Boolean call() {
                return photo.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals(url, photo.getImageUrl());

        // With no headimg extra nothing is loaded: the drawable stays null and the default head
        // resource is set as the background.
        PhotoView none = (PhotoView) Robolectric.buildActivity(ShowFriendHeadActivity.class).setup().get().findViewById(R.id.img);
        assertNull(none.getDrawable());
        assertEquals(R.drawable.head_img, shadowOf(none.getBackground()).getCreatedFromResId());
    }

    @Test
    public void dynamicRowsShowTextLikeOrDeletedComment() {
        // Gson's fromJson accepts the single-quoted text here; dynamicType selects the row form: 0
        // a text comment, 1 a like, 2 a deleted comment.
        Gson gson = new Gson();
        DynamicAdapter adapter = new DynamicAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{headUrl:'',name:'李四',dynamicType:'0',dynamicContent:'车不错',dynamicTime:'1分钟前'}", DynamicModel.class),
                gson.fromJson("{headUrl:'',name:'王五',dynamicType:'1',dynamicTime:'2分钟前'}", DynamicModel.class),
                gson.fromJson("{headUrl:'',name:'赵六',dynamicType:'2',dynamicTime:'3分钟前'}", DynamicModel.class)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Each row is inflated with no view to reuse, so the three views are independent of one
        // another.
        View text = adapter.getView(0, null, parent);
        View like = adapter.getView(1, null, parent);
        View deleted = adapter.getView(2, null, parent);

        assertEquals("车不错", ((TextView) text.findViewById(R.id.mDynamic_content_tv)).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.mDian_zan_iv).getVisibility());
        assertEquals(View.VISIBLE, like.findViewById(R.id.mDian_zan_iv).getVisibility());
        assertEquals(View.GONE, like.findViewById(R.id.mDynamic_content_tv).getVisibility());
        assertEquals(View.VISIBLE, deleted.findViewById(R.id.mcomment_deleted_tv).getVisibility());
        assertEquals("3分钟前", ((TextView) deleted.findViewById(R.id.mDynamic_time_tv)).getText().toString());
        // No head url: the default head by its fixed id.
        RoundAngleImageView head = (RoundAngleImageView) text.findViewById(R.id.mFriend_touxiang_iv);
        assertEquals(R.drawable.fc_touxiang, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals(2130837997, R.drawable.fc_touxiang);
    }

    /**
     * The host activity and the fragment shared by the tab tests; openDiscoverTab sets both, and
     * each of those tests calls it first.
     */
    private FragmentActivity host;
    private DiscovFragment discover;

    private void openDiscoverTab() {
        signIn("1001");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        discover = new DiscovFragment();
        // commitNow attaches the fragment synchronously, so its views exist and host.findViewById
        // can reach them as soon as openDiscoverTab returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
    }

    /**
     * Polls until the view with the given id reaches the expected visibility; the label names what
     * is awaited.
     */
    private void waitShown(String what, final int id, final int visibility) throws Exception {
        waitFor(what, new Callable<Boolean>() {
            public Boolean call() {
                return shown(id) == visibility;
            }
        });
    }

    private int shown(int id) {
        return host.findViewById(id).getVisibility();
    }

    @Test
    public void badgesAndSectionsFollowTheServer() throws Exception {
        // A second ad for the circle front page gives the ad view two images to rotate, ad_1 first
        // and then this one.
        JsonObject second = new JsonObject();
        second.addProperty("advt_position", "quanzi_front_page");
        second.addProperty("advt_img_url", server.host() + "/files/ad_3.png");
        server.store.list("ads").add(second);
        openDiscoverTab();
        // Each wait covers one server-driven part of the tab: batches, the auction entry, a
        // requirement match, new circle messages and the ads.
        waitShown("the batch section", R.id.pi_layout, View.VISIBLE);
        waitShown("the auction entry", R.id.jing_jia_layout, View.VISIBLE);
        waitShown("the match flag", R.id.car_request_flag, View.VISIBLE);
        waitShown("the friend circle dot", R.id.mNew_fc_count_img, View.VISIBLE);
        waitShown("the ads", R.id.adsview, View.VISIBLE);
        assertEquals("2", ((TextView) host.findViewById(R.id.mNew_fc_count_tv)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.friend_head));
        assertEquals(server.host() + "/files/vin_cost.png", ((NetworkImageView) host.findViewById(R.id.mWei_xiu_pay)).getImageUrl());
        NetworkImageView ad = findView(host.findViewById(R.id.adsview), NetworkImageView.class);
        assertEquals(server.host() + "/files/ad_1.png", ad.getImageUrl());
        // Idling the main looper for ten seconds runs the ad rotation, after which the same image
        // view shows the added ad.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(server.host() + "/files/ad_3.png", ad.getImageUrl());

        // Opening the friend circle hides both the new-message count and its dot straight away.
        host.findViewById(R.id.mFriend_circle_fl).performClick();
        assertEquals(View.GONE, shown(R.id.mNew_fc_count_tv));
        assertEquals(View.GONE, shown(R.id.mNew_fc_count_img));

        // Back on the tab after changes on the server: one more message, no match, no batches.
        JsonObject msg = new JsonObject();
        msg.addProperty("user_id", "1001");
        msg.addProperty("read", "0");
        server.store.list("moment_msgs").add(msg);
        // The test expects these removals to leave no requirement match and no car bag, so the
        // match flag and the batch section hide; the added unread message raises the count from 2
        // to 3.
        server.store.list("requirement_matches").remove(0);
        server.store.list("car_bags").remove(0);
        // Hiding and then showing the fragment makes it load again, and the waits below observe
        // the new state.
        host.getSupportFragmentManager().beginTransaction().hide(discover).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(discover).commitNow();
        waitShown("the batch section to go", R.id.pi_layout, View.GONE);
        waitShown("the match flag to go", R.id.car_request_flag, View.GONE);
        waitShown("the new count", R.id.mNew_fc_count_tv, View.VISIBLE);
        assertEquals("3", ((TextView) host.findViewById(R.id.mNew_fc_count_tv)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.mNew_fc_count_img));
    }

    @Test
    public void theCircleListsItsMessagesAndTheCountIsGoneOnTheNextLoad() throws Exception {
        openDiscoverTab();
        waitShown("the count", R.id.mNew_fc_count_tv, View.VISIBLE);
        assertEquals("2", ((TextView) host.findViewById(R.id.mNew_fc_count_tv)).getText().toString());
        host.findViewById(R.id.mFriend_circle_fl).performClick();
        // The intent from the click builds the real circle screen; its list must hold a
        // DynamicAdapter with two rows, a comment first and then a like.
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView list = findView(circle.getWindow().getDecorView(), ListView.class);
        waitFor("the messages", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() instanceof DynamicAdapter && list.getAdapter().getCount() == 2;
            }
        });
        View comment = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) comment.findViewById(R.id.mName_tv)).getText().toString());
        assertEquals("车况不错，多少钱？", ((TextView) comment.findViewById(R.id.mDynamic_content_tv)).getText().toString());
        View like = list.getAdapter().getView(1, null, list);
        assertEquals("赵六", ((TextView) like.findViewById(R.id.mName_tv)).getText().toString());
        assertEquals(View.VISIBLE, like.findViewById(R.id.mDian_zan_iv).getVisibility());

        // The next load: the poster's dot comes back from the same answer, the count does not.
        host.getSupportFragmentManager().beginTransaction().hide(discover).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(discover).commitNow();
        waitShown("the next load", R.id.mNew_fc_count_img, View.VISIBLE);
        assertEquals(View.GONE, shown(R.id.mNew_fc_count_tv));
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        openDiscoverTab();
        // ids and screens are parallel arrays: the click on ids[i] must start screens[i], so an
        // entry added to one needs its partner at the same index.
        int[] ids = {R.id.car_check, R.id.mFriend_circle_fl, R.id.person_car, R.id.package_car, R.id.jing_jia_layout, R.id.my_shop,
                R.id.car_request, R.id.check_baoxian, R.id.check_repair, R.id.check_weizhang, R.id.new_price, R.id.old_price, R.id.check_config};
        Class<?>[] screens = {CheckCarDetailActivity.class, FriendCircleActivity.class, CarSourceActivity.class, BatchCarSourceActivity.class,
                AuctionActivity.class, MyShopActivity.class, VehiclePurchaseActivity.class, CheckBaoXianWebViewActivity.class,
                RepairRecordInquiryActivity.class, Illegal_query_Activity.class, NewCarPriceActivity.class, Second_Car_Price_acty.class,
                ConfigureDifferenceActivity.class};
        for (int i = 0; i < ids.length; i++) {
            host.findViewById(ids[i]).performClick();
            // Each click's intent is taken off the queue here, so the next iteration reads only
            // its own start.
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (screens[i] == CarSourceActivity.class) {
                // The personal-cars entry opens the shared car source screen and picks the list
                // through the car_res extra; 0 is only the fallback when the extra is absent.
                assertEquals(DiscovFragment.PERSON_CAR_RES, intent.getIntExtra("car_res", 0));
            }
        }
    }

    @Test
    public void aClosedTabLeavesNoAuctionListenerBehind() throws Exception {
        // mListeners is private, so reflection reads the live list on the singleton; measuring
        // against the size before the tab opened keeps the check independent of listeners added
        // elsewhere.
        Field field = AuctionMessageHandle.class.getDeclaredField("mListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(AuctionMessageHandle.getInstance());
        int before = listeners.size();
        openDiscoverTab();
        assertEquals(before + 1, listeners.size());
        // Removing the fragment must take its one listener off again, bringing the list back to
        // its starting size.
        host.getSupportFragmentManager().beginTransaction().remove(discover).commitNow();
        assertEquals(before, listeners.size());
    }

    @Test
    public void personalCarsEntryShowsThePersonalCarList() throws Exception {
        signIn("1001");
        // Builds the car source screen directly with the same extra the discover entry sends, then
        // waits until the list adapter holds more than one item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSourceActivity.class).putExtra("car_res", DiscovFragment.PERSON_CAR_RES);
        final CarSourceActivity cars = Robolectric.buildActivity(CarSourceActivity.class, intent).setup().get();
        assertTrue(visibleTexts(cars).contains("个人车源"));
        waitFor("the personal cars", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = ((PullToRefreshListView) cars.findViewById(R.id.person_car_res_list)).getRefreshableView();
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
    }
}
