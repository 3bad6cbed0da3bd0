package com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.fragment;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norrevo.carsourcecompile.main.message.chat_room.abs.ChatBaseFragment;

/**
 * 群主地盘: the auctions that the group's owner has put up.
 */
public class SellCarsFragment extends ChatBaseFragment {

    private ArrayAdapter<String> mAdapter;

    @Override
    public Object postView() {
        ListView list = new ListView(getActivity());
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void init() {
        loadActions("1", mAdapter);
    }
}
