/*
 * Shows the user's own friends in the contact list it inherits from AdsContactFragment, loading
 * them through AddressProxy instead of sending a request of its own. init creates empty group and
 * child lists and hands those same list objects to both the adapter and the side bar. Both
 * getContactList and showing the fragment again go to fetchData, whose callback passes the message
 * text and entities to sycnbuildContactData.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.main.address_list.AddressProxy;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsListener;
import com.norrevo.carsourcecompile.main.address_list.adapter.AdsContactForMyContactAdapter;
import com.norrevo.extend.R;

import java.util.ArrayList;

public class AdsMyContactFragment extends AdsContactFragment  {
    private static final String TAG = AdsMyContactFragment.class.getSimpleName();

    @Override
    public void findView() {
        super.findView();
    }

    @Override
    public void init() {
        mGroupList = new ArrayList<>();
        mChildList = new ArrayList<>();
        // The adapter and the side bar get the same list instances, so whatever fills mGroupList
        // and mChildList shows up in both.
        mContactAdapter = new AdsContactForMyContactAdapter(getActivity(), mGroupList, mChildList);
        mContact_elv.setAdapter(mContactAdapter);
        mSide_bar.setCharList(mGroupList);
        mSide_bar.setSideTextSize((int) getActivity().getResources().getDimension(R.dimen.width15));
        mSide_bar.setPaintColor("#1081e0");
        // Posted to the list view's queue with a 300 ms delay, so the simulated gesture runs only
        // after init has returned.
        mContact_elv.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimulationGestureUtil.simulationGesture(mContact_ptr_lv, getActivity());
            }
        }, 300);
    }

    @Override
    public void setEvent() {
        super.setEvent();
    }

    /**
     * The progress flag is not used here: every load, whether asked for by the base class or by
     * onHiddenChanged, goes through fetchData.
     */
    protected void getContactList(final boolean isNeedProgress) {
        fetchData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads when the fragment is shown again (hidden == false), not when it is hidden.
        if (!hidden)
            fetchData();
    }

    /**
     * Returns the message text that the last fetchData callback stored through
     * sycnbuildContactData.
     */
    public String getSmsMessage() {
        return mMsgContent;
    }


    /**
     * The callback may pass null, and that case only posts mLoadEnded so the loading state still
     * ends.
     */
    private void fetchData() {
        AddressProxy.instance().fetchMyFriend(getActivity(), new AdsListener<AddressProxy.FriendTempData>() {
            @Override
            public void listener(AddressProxy.FriendTempData data) {
                // Passes both the message text and the entities, so mMsgContent and the list are
                // filled by the same callback. No data (a failed first sync) only ends the load.
                if (data == null) {
                    mHandler.post(mLoadEnded);
                    return;
                }
                sycnbuildContactData(data.msgContent, data.entyties);
            }
        });
    }


}
