/*
 * Shows a group's members through the GroupMemberRequester singleton. setEvent registers a
 * listener that redraws the list as each page arrives. initData either starts fetching 50 members
 * a page or, when the requester already holds members, shows those without a request. onDestroy
 * detaches the listener and clears the static reference.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.widget.ListView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.adapter.ChatMemsAdapter;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.UserInfoNetModel;
import com.example.zhihuangtongerqi.R;

import java.util.List;

/**
 * 全部群成员: every member of a group (extras "mems" the group id, "mem_num", "mem_name").
 */
public class ChatGrupMemberActiivty extends BaseActivity {

    /** The open member list, so that the screens it leads to can close it. */
    public static ChatGrupMemberActiivty chatGrupMemberActiivty;

    private ChatMemsAdapter mAdapter;

    @Override
    public void findView() {
        chatGrupMemberActiivty = this;
        // E.g. mem_name "Club" and mem_num "12" give the title "Club(12)".
        setTitleViewText(getIntent().getStringExtra("mem_name") + "(" + getIntent().getStringExtra("mem_num") + ")");
        ListView list = new ListView(this);
        mAdapter = new ChatMemsAdapter(this, R.layout.chat_mems_item);
        list.setAdapter(mAdapter);
        setContentView(list);
    }

    @Override
    public void setEvent() {
        GroupMemberRequester.get(this).setListener(new GroupMemberRequester.Listener() {
            @Override
            public void onMembers(List<UserInfoNetModel> members) {
                show(members);
            }
        });
    }

    @Override
    public void initData() {
        GroupMemberRequester requester = GroupMemberRequester.get(this);
        if (requester.getMembers().isEmpty()) {
            requester.start(getIntent().getStringExtra("mems"), "50");
        } else {
            show(requester.getMembers());
        }
    }

    private void show(List<UserInfoNetModel> members) {
        // The requester hands over its whole list each time, so the rows are cleared before adding
        // them again.
        mAdapter.getItems().clear();
        mAdapter.setItems(members);
    }

    @Override
    protected void onDestroy() {
        GroupMemberRequester.get(this).setListener(null);
        // The reference is cleared only when it is still this screen, since a newer member screen
        // may have replaced it.
        if (chatGrupMemberActiivty == this) {
            chatGrupMemberActiivty = null;
        }
        super.onDestroy();
    }
}
