/*
 * Lists the groups the user has joined and opens the chosen group's chat. findView sets up a
 * ListView whose adapter draws each group's head collage and name. initData starts loadPage, which
 * keeps asking for the next page of /chat/v1/group_list until a page comes back empty or null. A
 * tap goes through onItemClick to onClickItem, which subclasses can override.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.chat.ChatProxy;
import com.norrevo.carsourcecompile.common.chat.CyChatGroupManager;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.model.NewGroupEntity;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.model.NewGroupListModel;
import com.norrevo.carsourcecompile.main.message.view.GroupHeadView;
import com.example.zhihuangtongerqi.R;

/**
 * The groups the user is in, page after page of /chat/v1/group_list. Tapping one opens its chat;
 * subclasses override onClickItem to do something else with it.
 */
public class NewSelectOneGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private SingleTypeAdapter<NewGroupEntity> mAdapter;
    /**
     * The next page to request. It starts at 1 and only moves forward after a page that had
     * groups.
     */
    private int mPageNo = 1;

    @Override
    public void findView() {
        setTitleViewText("选择一个群");
        ListView listView = new ListView(this);
        setContentView(listView);
        mAdapter = new SingleTypeAdapter<NewGroupEntity>(this, R.layout.new_group_item) {
            @Override
            protected int[] getChildViewIds() {
                // view(0) and view(1) in update refer to these two ids, in this order.
                return new int[]{R.id.qun_head, R.id.group_name};
            }

            @Override
            protected void update(int position, NewGroupEntity item) {
                ((GroupHeadView) view(0)).showImageString(item.getTop_9_imgs());
                ((FontTextView) view(1)).setText(item.getGroup_name());
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        loadPage();
    }

    /** Loads the next page, and the one after it while pages come back full of groups. */
    private void loadPage() {
        ChatProxy.getInstance().groupManager().getJoinGroups(this, mPageNo, new CyChatGroupManager.JoinGroupsListener() {
            @Override
            public void success(NewGroupListModel entities) {
                // Loading stops when the page is null, its groups list is null, or the list is
                // empty. For example, if pages 1 and 2 have groups and page 3 is empty, three
                // requests are made and mPageNo ends at 3.
                if (entities != null && entities.getGroups() != null && entities.getGroups().size() > 0) {
                    mAdapter.setItems(entities.getGroups());
                    mPageNo++;
                    // Requests the next page from inside this callback, so pages are fetched one
                    // at a time and in order.
                    loadPage();
                }
            }

            @Override
            public void fail(String error) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header views, so position maps straight to the adapter's item.
        onClickItem((NewGroupEntity) mAdapter.getItem(position));
    }

    public void onClickItem(NewGroupEntity entity) {
        // Opens the group chat by group id, then closes the picker.
        ChatProxy.getInstance().setUpChat(this, entity.getGroup_id(), ChatProxy.GROUP_CHAT);
        finish();
    }
}
