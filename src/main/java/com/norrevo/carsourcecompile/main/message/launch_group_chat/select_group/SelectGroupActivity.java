/*
 * Lets the user pick group members from two tabs: friends and all contacts. The picks are held in
 * mSelectedContacts, with at most one entry per chat id. Each tab's listener updates that list and
 * tells the other tab. The friends tab only does so once the all-contacts tab has been shown. The
 * first time the all-contacts tab opens, it is handed the live pick list through FlashIntentUtils.
 * Confirming needs at least one pick, hands over a copy of the list the same way, and returns
 * RESULT_OK.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;
import com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.utils.SelectedListener;
import com.example.zhihuangtongerqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The two-tab member picker: my friends (SelectGroupContactFragment) and all contacts
 * (SelectgroupAllFragment). A contact picked in one tab is picked in the other too. The confirm
 * hands the picked contacts on through FlashIntentUtils and returns RESULT_OK.
 */
public class SelectGroupActivity extends BaseActivity implements TitleView.OnClickRightListener, View.OnClickListener {

    protected View ll_ishow;
    protected View mScrollView;
    public SelectGroupContactFragment groupContactFragment;
    public SelectgroupAllFragment groupAllContactFragment;
    /**
     * Holds the current picks. select keeps its chat ids unique, and the title count is its size.
     */
    protected List<ContactEntity> mSelectedContacts = new ArrayList<ContactEntity>();
    /** 1 while the friends tab shows, 2 while the all-contacts tab does. */
    private int mTab;
    /**
     * Becomes true the first time the all-contacts tab opens and never goes back. Until then, the
     * friends tab's picks do not refresh that tab.
     */
    private boolean mAllShown;

    @Override
    public void findView() {
        setTitleInfo();
        setContentView(R.layout.launch_group_layout);
        ll_ishow = findViewById(R.id.ll_ishow);
        mScrollView = findViewById(R.id.contact_hor);
        groupContactFragment = new SelectGroupContactFragment();
        groupAllContactFragment = new SelectgroupAllFragment();
        groupContactFragment.setListener(new SelectedListener() {
            @Override
            public void selected(ContactEntity entity, int state, int index) {
                // state 1 means picked; any other state means unpicked.
                select(entity, state == 1);
                if (mAllShown) {
                    groupAllContactFragment.refreshadapter(entity, state == 1);
                }
            }
        });
        groupAllContactFragment.setListener(new SelectedListener() {
            @Override
            public void selected(ContactEntity entity, int state, int index) {
                select(entity, state == 1);
                // The friends tab is always refreshed, since it is the tab shown first.
                groupContactFragment.refreshadapter(entity, state == 1);
            }
        });
    }

    @Override
    public void setEvent() {
        setOnRightClickListener(this);
        findViewById(R.id.my_contact).setOnClickListener(this);
        findViewById(R.id.all_contact).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // performClick only reaches onClick if setEvent has already registered this activity as
        // the listener, so the friends tab opens first.
        findViewById(R.id.my_contact).performClick();
    }

    protected void setTitleInfo() {
        setTitleViewText("选择群成员");
        setRightText("确定");
    }

    /**
     * First removes any entry with the same chat id, then adds the entity if add is true. So
     * picking again replaces the old entry, and unpicking removes it. Two picks turn the title
     * into "确定(2)"; none turns it back to "确定".
     */
    private void select(ContactEntity entity, boolean add) {
        for (int i = 0; i < mSelectedContacts.size(); i++) {
            if (TextUtils.equals(mSelectedContacts.get(i).getChatId(), entity.getChatId())) {
                mSelectedContacts.remove(i);
                break;
            }
        }
        if (add) {
            mSelectedContacts.add(entity);
        }
        setRightText(mSelectedContacts.isEmpty() ? "确定" : "确定(" + mSelectedContacts.size() + ")");
    }

    @Override
    public void onClick(View view) {
        // The friends tab is added again on every tap, even while it is already showing.
        if (view.getId() == R.id.my_contact) {
            mTab = 1;
            addContent(getSupportFragmentManager(), groupContactFragment, R.id.frag_contain);
        } else if (mTab != 2) {
            mTab = 2;
            if (!mAllShown) {
                // The all-contacts tab starts with the contacts picked so far.
                FlashIntentUtils.getInstance().putExtra(mSelectedContacts);
                mAllShown = true;
            }
            addContent(getSupportFragmentManager(), groupAllContactFragment, R.id.frag_contain);
        }
    }

    @Override
    public void onClickRight() {
        // A confirm with no picks shows a toast, sets no result and leaves the screen open.
        if (mSelectedContacts.isEmpty()) {
            showToast("请选择联系人");
            return;
        }
        // Hands over a copy, so changes to the picks made afterwards here do not reach the
        // receiver.
        FlashIntentUtils.getInstance().putExtra(new ArrayList<ContactEntity>(mSelectedContacts));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClickRightImageView() {
    }
}
