/*
 * Drives the friends' and the personal car lists inside a Robolectric host activity and checks
 * their rows against the data the test server serves. show attaches a fragment and returns a
 * ListView from its view. carIds reads each row's car id from the adapter, past the header views.
 * waitForCars hands that ordered comparison to waitFor because the lists fill in asynchronously.
 * Each test pages with the pull callbacks, then clicks a row and reads the started detail intent
 * from host, so show must run before any click.
 */
package com.norrevo.carsourcecompile.main.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.main.home.friend_car_res.FriendCarResFragment;
import com.norrevo.carsourcecompile.main.home.friend_car_res.cardetail.FriendCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.personal_car_res.PersonCarResFragment;
import com.norrevo.carsourcecompile.main.home.personal_car_res.cardetail.PersonCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.personal_car_res.model.PersonCarNetModel;
import com.norrevo.carsourcecompile.main.home.personal_car_res.model.PersonCarResModel;
import com.norrevo.extend.view.pullrefresh.PullToRefreshListView;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CarListsTest extends AppTest {

    /**
     * Set by show for each test and read afterwards to find the activity a row click started.
     */
    private FragmentActivity host;

    private ListView show(Fragment fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView on the next line already has
        // the inflated layout; android.R.id.content is the host's root content frame.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return findView(fragment.getView(), ListView.class);
    }

    /** The car ids of the list's rows, in order. */
    private static List<String> carIds(ListView list) {
        List<String> ids = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // Positions below getHeaderViewsCount belong to header views and hold no car model, so the
        // loop starts after them; with one header, ids come from positions 1 through getCount() -
        // 1.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            // Both lists hold PersonCarResModel items whose bind model is a PersonCarNetModel; any
            // other item type would throw ClassCastException here.
            ids.add(((PersonCarNetModel) ((PersonCarResModel) adapter.getItem(i)).getBindModel()).getCar_id());
        }
        return ids;
    }

    /**
     * The whole ordered list must match, so an extra, missing or reordered row keeps the wait
     * going.
     */
    private static void waitForCars(final ListView list, final String... ids) throws Exception {
        waitFor("cars " + Arrays.toString(ids), new Callable<Boolean>() {
            public Boolean call() {
                return carIds(list).equals(Arrays.asList(ids));
            }
        });
    }

    @Test
    public void friendsCarsPageOnPullUpReloadOnPullDownAndOpenTheirDetail() throws Exception {
        signIn("1001");
        FriendCarResFragment fragment = new FriendCarResFragment();
        ListView list = show(fragment);
        PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.friend_car_res_list);
        // The friends' (1002, 1004) cars only, latest first; 3004..3010 share one trhd across the
        // page end.
        waitForCars(list, "3001", "3003", "3004", "3006", "3009");

        // A pull-up appends the next page, so 3010 follows the first five ids.
        fragment.onPullUpToRefresh(pull);
        waitForCars(list, "3001", "3003", "3004", "3006", "3009", "3010");

        // A pull-down reloads only the first page and replaces the rows, so 3010 is gone again.
        fragment.onPullDownToRefresh(pull);
        waitForCars(list, "3001", "3003", "3004", "3006", "3009");

        // The list's positions count the header, so position 2 is data index 1, car 3003, which
        // the intent must carry as car_id.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(FriendCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3003", detail.getStringExtra("car_id"));
    }

    @Test
    public void personalCarsShowTheirRowsPageAndOpenTheirDetail() throws Exception {
        signIn("1001");
        PersonCarResFragment fragment = new PersonCarResFragment();
        ListView list = show(fragment);
        waitForCars(list, "3001", "3002", "3003", "3006", "3007");

        // Row 1 is rendered with both the price-down flag and the tag image visible, while row 3
        // has both hidden.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2016款 大众 帕萨特 1.8TSI", text(row, R.id.person_res_dec));
        assertEquals("北京 2016-05/3.2万公里", text(row, R.id.person_address));
        assertEquals("¥12.8万", text(row, R.id.person_money));
        assertEquals(View.VISIBLE, row.findViewById(R.id.price_down_flag).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.flag_image).getVisibility());
        View untagged = list.getAdapter().getView(3, null, list);
        assertEquals(View.GONE, untagged.findViewById(R.id.price_down_flag).getVisibility());
        assertEquals(View.GONE, untagged.findViewById(R.id.flag_image).getVisibility());

        fragment.onPullUpToRefresh((PullToRefreshListView) fragment.getView().findViewById(R.id.person_car_res_list));
        waitForCars(list, "3001", "3002", "3003", "3006", "3007", "3008");

        // With the header counted, position 6 is data index 5, the 3008 row that the pull-up just
        // appended.
        list.performItemClick(null, 6, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonCarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3008", detail.getStringExtra("car_id"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
