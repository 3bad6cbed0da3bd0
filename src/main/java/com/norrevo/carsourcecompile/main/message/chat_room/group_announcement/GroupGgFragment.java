package com.norrevo.carsourcecompile.main.message.chat_room.group_announcement;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norrevo.carsourcecompile.main.message.chat_room.abs.ChatBaseFragment;

/**
 * 群公告: the group's picture-and-word notices.
 */
public class GroupGgFragment extends ChatBaseFragment {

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
        loadActions("2", mAdapter);
    }
}
