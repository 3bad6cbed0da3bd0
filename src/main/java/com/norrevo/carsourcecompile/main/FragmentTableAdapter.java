/*
 * Builds the bottom tab bar of a fragment activity: the constructor sets up the given tab host on
 * the activity's support fragment manager and container, then adds one tab for each of four map
 * entries, each with an inflated layout as its indicator. The indicator views are kept so callers
 * can later reach the message_flag view inside them, for example to show or hide a badge.
 */
package com.norrevo.carsourcecompile.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.norrevo.carsourcecompile.main.home.SaveStateFragment;
import com.example.zhihuangtongerqi.R;

import java.util.HashMap;

public class FragmentTableAdapter {

    private HashMap<String/*tag*/, Fragment> fragments = null;// Fragment用HashMap保存所有数据
    private SaveStateFragment mTabHost = null;

    private FragmentActivity fragmentActivity;
    private int containerId;
    private View mMessageView;		// 消息页
    private View serviceView;		    // 发现
    private View mAuctionView;      // 拍卖


    /**
     * The map must hold entries under message, contacts, circle and person; a missing key makes
     * init throw a NullPointerException at getClass().
     */
    public FragmentTableAdapter(FragmentActivity fragmentActivity, SaveStateFragment mTabHost, int containerId, HashMap<String, Fragment> fragments) {
        this.fragmentActivity = fragmentActivity;
        this.mTabHost = mTabHost;
        this.containerId = containerId;
        this.fragments = fragments;
        mTabHost.setup(fragmentActivity, fragmentActivity.getSupportFragmentManager(), containerId);
        init();

    }


    private void init() {
        // 联系人
        View contactsView = getIndicatorView(R.layout.contacts_page_tab);
        // 消息页面
        mMessageView = getIndicatorView(R.layout.message_center_tab);

        //竞拍服务
        serviceView = getIndicatorView(R.layout.service_page_tab);
        mAuctionView = getIndicatorView(R.layout.auction_tab);

        // 我的页面
        View personView = getIndicatorView(R.layout.personal_page_tab);



        Log.e("ah", "FragmentTableAdapter init start ~~");

        // Tabs appear in the order they are added, so message comes first; only each fragment's
        // class is passed, with null arguments, not the instance held in the map.
        mTabHost.addTab(mTabHost.newTabSpec("message").setIndicator(mMessageView), fragments.get("message").getClass(), null);
        mTabHost.addTab(mTabHost.newTabSpec("contacts").setIndicator(contactsView), fragments.get("contacts").getClass(), null);
        mTabHost.addTab(mTabHost.newTabSpec("circle").setIndicator(serviceView), fragments.get("circle").getClass(), null);
        mTabHost.addTab(mTabHost.newTabSpec("person").setIndicator(personView), fragments.get("person").getClass(), null);

    }


    // 创建底部tab的view
    private View getIndicatorView(final int tabId) {
        // Inflating with a null parent leaves the view unattached, so the tab host can place it as
        // the indicator.
        View v = fragmentActivity.getLayoutInflater().inflate(tabId, null);
        return v;
    }

    public View getMessageFlagView() {
        return mMessageView.findViewById(R.id.message_flag);
    }

    public View getDisCoverMessage(){
        return serviceView.findViewById(R.id.message_flag);
    }

    public View getAuctionMessageFlag() {
        return mAuctionView.findViewById(R.id.message_flag);
    }

}
