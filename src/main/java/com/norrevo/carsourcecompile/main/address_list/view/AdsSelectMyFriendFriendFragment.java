/*
 * Shows the user's friends in a grouped, lettered expandable list and lets the user tick or untick
 * contacts, reporting each change to an AdsPatchListener. init builds empty group and child lists,
 * hands them to a SelectMemberAdapter, seeds the selection from the FlashIntentUtils extra and
 * then requests the friend list. The response goes to buildContactData, and setDataToView passes
 * the listener every loaded contact as one flat list. Clicks in onChildClick and calls to
 * refreshadapter from outside both change the same isChecked flags and mSelectedContacts.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.common.view.brandview.SideBar;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsPatchListener;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.share.AdsFriendActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter.SelectMemberAdapter;
import com.norrevo.extend.R;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.extend.view.pullrefresh.PullToRefreshExpandableListView;
import com.norrevo.net.netroid.DefaultRetryPolicy;
import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.Request;
import com.norrevo.net.netroid.request.StringRequest;
import com.norrevo.net.network.NetWorking;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdsSelectMyFriendFriendFragment extends AdsContactFragment implements ExpandableListView.OnChildClickListener {
    /**
     * Receives one selected call per click and one complete call per data load; onChildClick calls
     * it without a null check, so setListener must be called before the user can click.
     */
    private AdsPatchListener mListener;
    /**
     * Set to true only in onSuccess, after buildContactData has run, so it stays false when the
     * request fails or is still pending.
     */
    public boolean isOk = false;

    @Override
    public void init() {
        // Replaces the PULL_FROM_START mode set in findView, so this list cannot be refreshed by
        // pulling.
        mContact_ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
        mGroupList = new ArrayList<>();
        mChildList = new ArrayList<>();
        mSide_bar.setCharList(mGroupList);
        mSide_bar.setSideTextSize((int) getActivity().getResources().getDimension(R.dimen.width15));
        mSide_bar.setPaintColor("#1081e0");
        mContactAdapter = new SelectMemberAdapter(getActivity(), mGroupList, mChildList);
        mContact_elv.setAdapter(mContactAdapter);
        // An existing selection list is kept and only created when null, so contacts already
        // selected survive a second call to init.
        if (mSelectedContacts == null) {
            mSelectedContacts = new ArrayList<>();
        }
        // Contacts chosen earlier are read from the FlashIntentUtils singleton rather than from
        // the intent; a null or empty extra leaves the selection unchanged.
        List<ContactEntity> mselectedList = (List<ContactEntity>) FlashIntentUtils.getInstance().getExtra();
        if (mselectedList != null && mselectedList.size() > 0) {
            mSelectedContacts.addAll(mselectedList);
        }
        mContact_elv.setOnChildClickListener(this);
        // getContactList decides whether to show the dialog from this flag, not from its argument.
        isShowDialog = true;
        getContactList(true);
    }

    @Override
    public void findView() {
        mSide_bar = (SideBar) findView(com.example.zhihuangtongerqi.R.id.mSide_bars);
        mLetter_tv = findFontTextView(com.example.zhihuangtongerqi.R.id.letter_tv);
        mContact_ptr_lv = (PullToRefreshExpandableListView) findView(com.example.zhihuangtongerqi.R.id.mContact_ptr_lvs);
        mContact_ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mContact_elv = mContact_ptr_lv.getRefreshableView();
        mNo_date_vs = (TextView) findView(com.example.zhihuangtongerqi.R.id.no_date_vs);
        mDialog = new NetWorkProgressDialog(getActivity());

    }

    @Override
    public Object postView() {
        return com.example.zhihuangtongerqi.R.layout.frag_contact_new_layout;
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; every message, whatever its what value, only refreshes the adapter.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mContactAdapter.notifyDataSetChanged();
        }
    };

    @Override
    @Instrumented
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
        // The group and child positions index mChildList directly, so it must stay in the same
        // order as the groups the adapter shows.
        ContactEntity contactEntity = mChildList.get(groupPosition).get(childPosition);
        // 默认是被选过的，所以不能点
        if (contactEntity.isDefaultSelected()) {
            VdsAgent.handleClickResult(new Boolean(false));
            return false;
        }
        // 当前用户是否被选中
        if (contactEntity.isChecked()) {
            contactEntity.setIsChecked(false);
            // The position is read before removal, so the listener gets the slot the contact held;
            // adding reports the size after the add instead. With [A, B] selected, unticking B
            // reports 1, and then ticking C reports 2.
            int index = mSelectedContacts.indexOf(contactEntity);
            mSelectedContacts.remove(contactEntity);
            mListener.selected(contactEntity, AdsFriendActivity.DELETE_CONTACT, index);
        } else {
            contactEntity.setIsChecked(true);
            mSelectedContacts.add(contactEntity);
            mListener.selected(contactEntity, AdsFriendActivity.ADD_CONTACT, mSelectedContacts.size());
        }
        mContactAdapter.notifyDataSetChanged();
        // Returning false leaves the click unconsumed, and the same result is reported to the
        // analytics hook.
        VdsAgent.handleClickResult(new Boolean(false));
        return false;
    }


    public void setListener(AdsPatchListener listener) {
        mListener = listener;
    }

    public void notifyDataChange() {
        mContactAdapter.notifyDataSetChanged();
    }

    public ExpandableListView getContactElv() {
        return mContact_elv;
    }

    @Override
    protected void getContactList(boolean isNeedProgress) {
        // The isNeedProgress argument is ignored: the dialog shows only when mDialog exists and
        // isShowDialog is true.
        if (mDialog != null) {
            if (isShowDialog) {
                mDialog.show();
            }
        }
        // Fixed query values (empty keyword, relation_type 2, peers 0) are passed to Urls.getUrl
        // together with the path.
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("key_word", "");
        parmas.put("relation_type", "2");
        parmas.put("peers", "0");
        StringRequest stringRequest = new StringRequest(Request.GET, Urls.getUrl("/friend/v1/list", parmas), new Listener<String>() {
            @Override
            public void onSuccess(String response) {
                Log.e("skk", "stringRequest success");
                buildContactData(response);
                isOk = true;
            }
        });
        // Each attempt times out after 5000 ms, with up to 3 retries; a backoff multiplier of 1.0
        // keeps the timeout the same on every retry. Only a success listener is given, so a failed
        // request builds no data.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                3, 1.0f));
        NetWorking.getInstance(getActivity()).getQueue().add(stringRequest);
    }

    /**
     * Marks every child whose chat id matches entity and adds entity to, or removes it from, the
     * selection once per match, on the main thread, where the adapter and the clicks use the same
     * lists. The adapter refresh is posted through handlers.
     */
    public void refreshadapter(final ContactEntity entity, final boolean isceck) {
        handlers.post(new Runnable(){
            @Override
            public void run() {
                // With no groups loaded, nothing is changed and no refresh message is sent.
                if (mChildList.size()>0){
                    for (int i=0;i<mChildList.size();i++){
                        int num=mChildList.get(i).size();
                        for (int j=0;j<num;j++){
                            // Contacts are matched by chat id, not by object identity, so the
                            // entity passed in can be a different instance from the one in the
                            // list.
                            if (mChildList.get(i).get(j).getChatId().equals(entity.getChatId())){
                                mChildList.get(i).get(j).setIsChecked(isceck);
                                if (isceck){
                                    mSelectedContacts.add(entity);
                                }else {
                                    mSelectedContacts.remove(entity);
                                }
                                // This break only leaves the current group, so every group is
                                // still searched for the same chat id.
                                break;
                            }
                        }
                    }
                    handlers.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    protected void setDataToView() {
        // super runs first so that mChildList is filled before it is flattened.
        super.setDataToView();
        if (mListener != null) {
            List<ContactEntity> contactEntities = new ArrayList<ContactEntity>();
            // The flat list keeps the group order and then the child order inside each group.
            for (List<ContactEntity> entities : mChildList) {
                contactEntities.addAll(entities);
            }
            mListener.complete(contactEntities);
        }
    }
}
