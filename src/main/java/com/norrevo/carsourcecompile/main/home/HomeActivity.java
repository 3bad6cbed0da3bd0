/*
 * Builds the tab host with four fragments, keeps the message tab's flag in step with the unread
 * count, and sends every incoming intent to a tab and to push handling. The flag starts from the
 * count cached in ShareCache and then follows ACTION_UNREAD local broadcasts. Their receiver is
 * registered in setEvent and removed in onDestroy. initData also sets the chat listener, starts
 * AutoService, requests the next splash ad and handles the launch intent. onNewIntent repeats the
 * intent handling for later intents. showUnread relies on mTableAdapter, which only initData
 * creates.
 */
package com.norrevo.carsourcecompile.main.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.gson.Gson;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.cache.ShareCache;
import com.norrevo.carsourcecompile.common.chat.ChatMessageListenerHelper;
import com.norrevo.carsourcecompile.common.chat.MessageChange;
import com.norrevo.carsourcecompile.common.config.AppCycleManager;
import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.service.AutoService;
import com.norrevo.carsourcecompile.main.FragmentTableAdapter;
import com.norrevo.carsourcecompile.main.address_list.view.AdsNewContactFragment;
import com.norrevo.carsourcecompile.main.discov.DiscovFragment;
import com.norrevo.carsourcecompile.main.home.first_page.model.AdsModel;
import com.norrevo.carsourcecompile.main.message.NewMessageFragment;
import com.norrevo.carsourcecompile.main.message.NewMessageRefreshContro;
import com.norrevo.carsourcecompile.main.message.util.HandleHomePushMessage;
import com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragment;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.HashMap;
import java.util.List;

/**
 * The home screen: the four tabs message, contacts, circle and person. It starts the keep-alive
 * service, shows the message tab's flag while messages are unread, and hands the intents it gets
 * (a tab to show, a push or a chat notification) on to HandleHomePushMessage. It also fetches the
 * splash ad of the next start. Leaving it ends the app.
 */
public class HomeActivity extends BaseActivity {

    /**
     * The tab host from the layout, cast to SaveStateFragment. findView must run before initData
     * or handleIntent use it.
     */
    private SaveStateFragment mTabHost;
    private FragmentTableAdapter mTableAdapter;

    /**
     * An intent without a count extra reads as 0 and hides the flag.
     */
    private final BroadcastReceiver mUnreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUnread(intent.getIntExtra(MessageChange.EXTRA_COUNT, 0));
        }
    };

    @Override
    public void findView() {
        setContentView(R.layout.home_layout);
        mTabHost = (SaveStateFragment) findViewById(android.R.id.tabhost);
    }

    @Override
    public void setEvent() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mUnreadReceiver, new IntentFilter(MessageChange.ACTION_UNREAD));
    }

    @Override
    public void initData() {
        // The tab fragments, keyed by name. A HashMap keeps no insertion order.
        HashMap<String, Fragment> fragments = new HashMap<String, Fragment>();
        fragments.put("message", new NewMessageFragment());
        fragments.put("contacts", new AdsNewContactFragment());
        fragments.put("circle", new DiscovFragment());
        fragments.put("person", new PersonCenterFragment());
        mTableAdapter = new FragmentTableAdapter(this, mTabHost, R.id.home_container, fragments);
        // Seeds the flag from the cached count, since local broadcasts are not sticky and only
        // report later changes.
        showUnread(ShareCache.getUnread());
        // Passes each conversation refresh from chat on to NewMessageRefreshContro for this
        // activity.
        ChatMessageListenerHelper.getInstance().setListener(new ChatMessageListenerHelper.ChatMessageListener() {
            @Override
            public void refreshConversion() {
                NewMessageRefreshContro.get(HomeActivity.this).addM();
            }
        });
        startService(new Intent(this, AutoService.class));
        requestStartAd();
        // The launch intent is handled last, after the tabs exist, so a tab_index extra can switch
        // to its tab.
        handleIntent(getIntent());
    }

    /**
     * The splash ad for the next start: ADActivity shows the picture cached under "ads_img", and
     * ShowADActiivty the ad cached under "ads_content". No ad clears them.
     */
    private void requestStartAd() {
        // Asks for a single ad at the start_page position.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("advt_position", "start_page");
        params.put("size", "1");
        NetWorking.getInstance(this).get(Urls.getUrl(Urls.ADD_URL, params), new CarSourceCompile2Listener<AdsModel>(this) {
            @Override
            public void success(List<AdsModel> ads) {
                SharedPreferences.Editor editor = CarSourceApplication.getApplication().getShare().edit();
                // Only the first ad is cached: its image address under ads_img and the whole ad as
                // JSON under ads_content. An empty answer removes both keys, so the next start
                // shows no old ad.
                if (ads.size() > 0) {
                    editor.putString("ads_img", ads.get(0).getAdvt_img_url());
                    editor.putString("ads_content", new Gson().toJson(ads.get(0)));
                } else {
                    editor.remove("ads_img").remove("ads_content");
                }
                // commit writes synchronously, so both keys are stored before this callback
                // returns.
                editor.commit();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the launch
        // intent.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Without a tab_index extra the current tab is kept; for example, a push intent with no
        // tab_index leaves the shown tab in place.
        mTabHost.setCurrentTab(intent.getIntExtra("tab_index", mTabHost.getCurrentTab()));
        HandleHomePushMessage.handleMessage(intent, this);
    }

    private void showUnread(int count) {
        // Any positive count shows the flag. Zero or a negative count hides it and frees its
        // space.
        mTableAdapter.getMessageFlagView().setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first, so no broadcast reaches this activity once it is being
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUnreadReceiver);
        // Leaving the home screen ends the app: the chat cache is saved.
        AppCycleManager.instance().stop();
        super.onDestroy();
    }
}
