/*
 * Drives a pull-to-refresh list with synthetic touch events and checks that pulling down and
 * pulling up each reach the refresh listener. It also checks that an ExBaseListFragment subclass
 * pointed at the article list path shows the titles the backend returns. The first test builds a
 * bare activity holding thirty rows. The second signs in, adds the fragment, and polls the visible
 * texts until all three titles appear.
 */
package com.norrevo.carsourcecompile.common;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.baselistfragment.ExBaseListFragment;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.extend.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ListsTest extends AppTest {

    @Test
    public void pullDownAndPullUpFireTheRefreshListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(host);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 30; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, rows));
        final List<String> fired = new ArrayList<String>();
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                fired.add("down");
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                fired.add("up");
            }
        });
        host.setContentView(list);
        list.getRefreshableView().setSelection(29);
        // Idling runs the pending layout, so the list has a height before drag reads getHeight.
        ShadowLooper.idleMainLooper();

        // As the car lists do: back to the top, then the simulated pull.
        list.getRefreshableView().setSelection(0);
        SimulationGestureUtil.simulationGesture(list, host);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("down"), fired);
        assertTrue(visibleTexts(host).contains("正在刷新..."));
        // Takes the list out of its refreshing state before it scrolls to the end for the pull up.
        list.onRefreshComplete();
        ShadowLooper.idleMainLooper();
        list.getRefreshableView().setSelection(29);
        ShadowLooper.idleMainLooper();

        // A short pull up is let go; a long one loads more.
        drag(list, 20);
        // The 20 dp drag adds nothing to fired, so only this 200 dp drag accounts for the up entry
        // checked below.
        drag(list, 200);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("down", "up"), fired);
        assertTrue(visibleTexts(host).contains("正在加载..."));
    }

    private static void drag(View view, int dp) {
        // density converts dp to pixels: with density 2, a 200 dp drag moves the finger 400 px
        // upward, in four steps of 100 px.
        float density = view.getResources().getDisplayMetrics().density;
        // Touches start 5 px above the bottom edge, inside the view, and move upward, which makes
        // the gesture a pull up.
        float y = view.getHeight() - 5;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 10, y - dp * density * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 10, y - dp * density, 0));
    }

    public static class Article {
        String title;
    }

    /**
     * The overrides give the base fragment its request path, empty params, the row layout, the key
     * article_list, and how a row's text1 shows an Article's title.
     */
    public static class Articles extends ExBaseListFragment<Article> {
        public String getUrl() {
            return "/topline/v1/article_list";
        }

        public HashMap<String, Object> getParams() {
            return new HashMap<String, Object>();
        }

        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        public String getKey() {
            return "article_list";
        }

        public void setValueToView(View v, Article model) {
            ((TextView) v.findViewById(android.R.id.text1)).setText(model.title);
        }
    }

    @Test
    public void listFragmentShowsTheArticlesOfTheBackend() throws Exception {
        // signIn stores user_id and auth_code in the app preferences before the fragment makes its
        // request.
        signIn("1001");
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its request starts before the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Articles()).commitNow();
        waitFor("the articles", new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(host).containsAll(Arrays.asList("三月二手车交易量上涨", "限迁政策全面取消", "二手车出口试点扩大"));
            }
        });
        List<String> texts = visibleTexts(host);
        // indexOf follows layout order, so the first title must be laid out above the third.
        assertTrue(texts.indexOf("三月二手车交易量上涨") < texts.indexOf("二手车出口试点扩大"));
        // Once loading is done, the refreshing text is no longer visible.
        assertTrue(!texts.contains("正在刷新..."));
    }
}
