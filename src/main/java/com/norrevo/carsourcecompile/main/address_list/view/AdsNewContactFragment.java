/*
 * Hosts four contact tabs (my friends, all, peer and local) in one container and switches between
 * them with hide and show, so each child fragment is added once and then kept. findView creates
 * the child fragments and registers this class as the SMS callback on three of them. setEvent
 * wires all click listeners and then simulates a tap on the first tab, so that tab is shown on
 * open. Two more buttons open group selection, or the SMS app with the text last delivered through
 * getSms.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.address_list.model.SMSCallBack;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.NewSelectOneGroupActivity;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class AdsNewContactFragment extends BaseFragment implements View.OnClickListener, SMSCallBack {
    /**
     * Tab labels: in onClick, one is drawn highlighted and the other three are drawn in their
     * default look.
     */
    private FontTextView mFridView,
            mAllFridView,
            mPeerFridView,
            mLocalTex;
    private AdsMyContactFragment mFriendContact;
    private AdsAllContactFragment mAllContact;
    private AdsLocalContactFragment mLocalContact;
    private AdsPeerContactFragment mPeerContact;
    protected FrameLayout mInvite_qun, mInvite_fl;
    /**
     * Text most recently passed to getSms by a child fragment; it is null until one of them calls
     * it, and it is then sent as a null SMS body.
     */
    private String mSmsContent;
    /**
     * The fragment now visible in content_contain; it is null before the first switch, so nothing
     * is hidden then.
     */
    private Fragment currentFragment = null;

    @Override
    public void findView() {
        mFridView = findFontTextView(R.id.person_my);
        mAllFridView = findFontTextView(R.id.friend_all);
        mPeerFridView = findFontTextView(R.id.friend_peer);
        mLocalTex = findFontTextView(R.id.ben_di);
        mInvite_qun = (FrameLayout) findView(R.id.mInvite_qun);
        mInvite_fl = (FrameLayout) findView(R.id.mInvite_fl);
        mFriendContact = new AdsMyContactFragment();
        mAllContact = new AdsAllContactFragment();
        mPeerContact = new AdsPeerContactFragment();
        mLocalContact = new AdsLocalContactFragment();

        // The local contact fragment gets no listener, so only these three can set mSmsContent.
        mFriendContact.setListener(this);
        mAllContact.setListener(this);
        mPeerContact.setListener(this);


    }

    @Override
    public void setEvent() {
        mFridView.setOnClickListener(this);
        mAllFridView.setOnClickListener(this);
        mPeerFridView.setOnClickListener(this);
        mLocalTex.setOnClickListener(this);
        mInvite_qun.setOnClickListener(this);
        mInvite_fl.setOnClickListener(this);
        // Runs onClick for person_my, which selects the friends tab and adds its fragment; it must
        // stay after setOnClickListener, or the click would do nothing.
        mFridView.performClick();
    }

    @Override
    public void init() {
        // commit writes the "addFrid" preference synchronously before init returns, unlike apply.
        CarSourceApplication.getApplication().getShare().edit().putString("addFrid", "0").commit();

    }

    @Override
    public Object postView() {
        return R.layout.new_contact_fra_layout;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each tab case first calls conditionDefault to reset all four tabs and then highlights
        // its own, so exactly one tab looks selected at a time.
        switch (v.getId()) {
            case R.id.person_my:
                conditionDefault();
                mFridView.setTextColor(Color.parseColor("#1081e0"));
                mFridView.setBackgroundResource(R.drawable.left_tab_white_round_bg);
                fragmentSwitch(mFriendContact);
                break;
            case R.id.friend_all:
                conditionDefault();
                mAllFridView.setTextColor(Color.parseColor("#1081e0"));
                mAllFridView.setBackgroundResource(R.drawable.zhong_tab_white_round_bg);
                fragmentSwitch(mAllContact);
                break;
            case R.id.friend_peer:
                conditionDefault();
                mPeerFridView.setTextColor(Color.parseColor("#1081e0"));
                mPeerFridView.setBackgroundResource(R.drawable.right_tab_white_bg);
                fragmentSwitch(mPeerContact);
                break;
            case R.id.ben_di:
                conditionDefault();
                mLocalTex.setTextColor(Color.parseColor("#1081e0"));
                mLocalTex.setBackgroundResource(R.drawable.zhong_tab_white_round_bg);
                fragmentSwitch(mLocalContact);
                break;
            case R.id.mInvite_qun:
                Intent intent = new Intent(getActivity(), NewSelectOneGroupActivity.class);
                getActivity().startActivity(intent);

                break;
            case R.id.mInvite_fl:
                // With no number after "smsto:", the messaging app opens with no recipient and the
                // body prefilled.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intents = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intents.putExtra("sms_body", mSmsContent);
                getActivity().startActivity(intents);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Tapping the tab that is already current commits nothing. Example: friends to all for the
     * first time hides friends and adds all; going back to friends hides all and shows friends.
     */
    private void fragmentSwitch(Fragment targetFragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != targetFragment) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (!targetFragment.isAdded()) {
                // A fragment is added only once, because the FragmentManager throws
                // IllegalStateException if the same fragment is added again.
                transaction.add(R.id.content_contain, targetFragment).commit();
            } else {
                transaction.show(targetFragment).commit();
            }
            currentFragment = targetFragment;
        }
    }

    /**
     * Puts every tab back to white text on its blue background; each tab has its own left, middle
     * or right drawable.
     */
    private void conditionDefault() {
        mFridView.setTextColor(Color.parseColor("#ffffff"));
        mFridView.setBackgroundResource(R.drawable.left_tab_blue_round_bg);
        mAllFridView.setTextColor(Color.parseColor("#ffffff"));
        mAllFridView.setBackgroundResource(R.drawable.zhong_tab_blue_round_bg);
        mLocalTex.setTextColor(Color.parseColor("#ffffff"));
        mLocalTex.setBackgroundResource(R.drawable.zhong_tab_blue_round_bg);
        mPeerFridView.setTextColor(Color.parseColor("#ffffff"));
        mPeerFridView.setBackgroundResource(R.drawable.right_tab_blue_round_bg);
    }

    /**
     * Called by the child fragments; the value is read only when the SMS button is tapped.
     */
    @Override
    public void getSms(String content) {
        mSmsContent = content;
    }
}
