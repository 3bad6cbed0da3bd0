/*
 * Lets the group owner pick members to remove. initData requests one page sized by the "mem_num"
 * extra and fills two parallel lists in the same order: mIds and the adapter's names. The right
 * title button gathers the ids of the ticked rows and passes them to
 * CyChatGroupManager.deleteUser. On success the "isRemove" flag is stored and the screen closes.
 * On failure nothing happens and the screen stays open.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.chat.CyChatGroupManager;
import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.ChatMemsNetModel;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.UserInfoNetModel;
import com.norrevo.net.network.NetWorking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 删除成员: the owner ticks members of the group (extra "group_id") and removes them; the info
 * screen reloads the group when it is back ("isRemove").
 */
public class DeleteMemberActivity extends BaseActivity implements TitleView.OnClickRightListener {

    private ListView mList;
    private ArrayAdapter<String> mAdapter;
    /**
     * Row i shows the name of the user whose id is mIds.get(i). The owner is in neither, since
     * only the members field is read.
     */
    private final List<String> mIds = new ArrayList<String>();
    private String mGroupId;

    @Override
    public void findView() {
        setTitleViewText("删除成员");
        setRightText("删除");
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        mList.setAdapter(mAdapter);
        setContentView(mList);
    }

    @Override
    public void setEvent() {
        setOnRightClickListener(this);
    }

    @Override
    public void initData() {
        mGroupId = getIntent().getStringExtra("group_id");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("group_id", mGroupId);
        params.put("page_no", 1);
        // Using mem_num as the page size asks for the group in a single page.
        params.put("page_size", getIntent().getStringExtra("mem_num"));
        NetWorking.getInstance(this).get(Urls.getUrl("/chat/v1/group_members", params), new CarSourceCompile2Listener<ChatMemsNetModel>(this) {
            @Override
            public void success(ChatMemsNetModel model) {
                for (UserInfoNetModel member : model.getMembers()) {
                    mIds.add(member.getUser_id());
                    mAdapter.add(member.getUser_name());
                }
            }
        });
    }

    @Override
    public void onClickRight() {
        StringBuilder members = new StringBuilder();
        // Checked positions are list rows, which match the indexes of mIds.
        SparseBooleanArray checked = mList.getCheckedItemPositions();
        for (int i = 0; i < mIds.size(); i++) {
            if (checked.get(i)) {
                // Ticked ids are joined with commas, e.g. rows 0 and 2 of ids "a", "b", "c" give
                // "a,c".
                members.append(members.length() == 0 ? "" : ",").append(mIds.get(i));
            }
        }
        // With nothing ticked, no request is sent.
        if (members.length() == 0) {
            showToast("请选择成员");
            return;
        }
        new CyChatGroupManager().deleteUser(this, mGroupId, members.toString(), new CyChatGroupManager.GroupListener() {
            @Override
            public void success(String json) {
                // The flag is kept in the shared preferences, so the info screen can read it after
                // this screen finishes.
                CarSourceApplication.getApplication().getShare().edit().putBoolean("isRemove", true).commit();
                finish();
            }

            @Override
            public void fail(String error) {
            }
        });
    }

    @Override
    public void onClickRightImageView() {
    }
}
