/*
 * Keeps one fragment per tab inside a container view and switches between them by hiding and
 * showing instead of replacing, so each fragment keeps its views and fields across tab changes.
 * setup must run first, since addTab and onTabChanged use the context, fragment manager and
 * container id it stores. addTab records each tab's fragment class and arguments in mTabs, and
 * onTabChanged looks up the chosen tab there. A fragment is made only on the first visit to its
 * tab, then shown again on later visits, with mCurrentTab marking the one to hide next.
 */
package com.norrevo.carsourcecompile.main.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab host of the home screen. Each tab's fragment is made the first time its tab is chosen
 * and afterwards only hidden and shown again, so it keeps its state across tab changes.
 */
public class SaveStateFragment extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Tabs in the order they were added; onTabChanged searches it by tag.
     */
    private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    /**
     * Tab whose fragment is showing; null until the first tab change.
     */
    private TabInfo mCurrentTab;

    /**
     * Ties a tab tag to the fragment class and arguments used to make it; fragment stays null
     * until first shown or found in the manager.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public SaveStateFragment(Context context) {
        super(context);
    }

    public SaveStateFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any addTab, since addTab needs the fragment manager.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // TabHost needs content for each tab, so it gets an empty zero-size view; the real content
        // is the fragment placed in the container.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // Picks up a fragment the manager already holds under this tag, so a restored fragment is
        // shown again instead of a second copy being added.
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        mTabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // There is no break, so with duplicate tags the last matching tab wins.
        for (TabInfo info : mTabs) {
            if (info.tag.equals(tabId)) {
                newTab = info;
            }
        }
        // An unknown tag or a reselect of the current tab changes nothing.
        if (newTab == null || newTab == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mCurrentTab != null && mCurrentTab.fragment != null) {
            ft.hide(mCurrentTab.fragment);
        }
        // First visit: the fragment is instantiated from its class name and arguments and added
        // under the tab tag, so findFragmentByTag can find it later.
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        mCurrentTab = newTab;
        ft.commitAllowingStateLoss();
        // Runs the transaction right away, so the new fragment is attached when this method
        // returns.
        mFragmentManager.executePendingTransactions();
    }
}
