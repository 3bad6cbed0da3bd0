/*
 * Lets the user tick up to five contacts in an expandable contact list and keeps them in a list
 * that getSelectedContacts hands out. init() builds SelectFriendShopAdapter over the same group
 * and child lists that the click handler reads. A selection flag changed on a ContactEntity
 * therefore shows on screen once notifyDataSetChanged redraws the rows.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu;

import android.view.View;
import android.widget.ExpandableListView;

import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.view.AdsContactFragment;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.adapter.SelectFriendShopAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class FriendShopFragment extends AdsContactFragment implements ExpandableListView.OnChildClickListener {
    /**
     * Stays null until init() runs, so calling getSelectedContacts before that returns null.
     */
    private List<ContactEntity> mSelectedContacts;
    private SelectFriendShopAdapter mAdapter;
    private static final int MAX_COUNT = 5;

    @Override
    public void init() {
        super.init();
        mAdapter = new SelectFriendShopAdapter(getActivity(), mGroupList,
                mChildList);
        mContact_elv.setAdapter(mAdapter);
        mContact_elv.setOnChildClickListener(this);

        mSelectedContacts = new ArrayList<ContactEntity>();
        SimulationGestureUtil.simulationGesture(mContact_ptr_lv, getActivity());
    }

    @Override
    @Instrumented
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
        // A tap toggles the contact. Deselecting always works, and selecting works only while
        // fewer than MAX_COUNT are held; with five already chosen, a sixth tap just shows the
        // limit toast and changes nothing.
        ContactEntity entity = mChildList.get(groupPosition).get(childPosition);
        if (entity.isSelected()) {
            entity.setIsSelected(false);
            mSelectedContacts.remove(entity);
        } else if (mSelectedContacts.size() < MAX_COUNT) {
            entity.setIsSelected(true);
            mSelectedContacts.add(entity);
        } else {
            showToast("一次最多选择" + MAX_COUNT + "个");
        }
        mAdapter.notifyDataSetChanged();
        VdsAgent.handleClickResult(new Boolean(false));
        return false;

    }

    /**
     * Returns the live list that the click handler edits, not a copy.
     */
    public List<ContactEntity> getSelectedContacts() {
        return mSelectedContacts;
    }
}
