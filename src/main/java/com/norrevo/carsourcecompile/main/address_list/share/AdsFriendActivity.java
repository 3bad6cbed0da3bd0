/*
 * Lets the user pick contacts from two tabbed fragment lists, keeping the picks in
 * mSelectedContacts and mirroring each pick as an avatar in a horizontal strip above the lists.
 * The title, the default selections and the callbacks are read from the memory store under the key
 * constants. The fragments report picks through AdsPatchListener into selected_, which updates the
 * shared list and tells the other tab's fragment; once a fragment reports its loaded list, the
 * event callback hears which tab is showing. Typing in the search box swaps the lists for results
 * found on a background thread, and the confirm button passes the selection to both callbacks.
 */
package com.norrevo.carsourcecompile.main.address_list.share;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendCallBack;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendEventCallBack;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsLocationCallBack;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsPatchListener;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsSourceIterator;
import com.norrevo.carsourcecompile.main.address_list.adapter.AdsSelectSearchResultAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.view.AdsSelectMyFriendFragment;
import com.norrevo.carsourcecompile.main.address_list.view.AdsSelectMyFriendFriendFragment;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.norrevo.support.save.memory.SupportSaveFactory;
import com.example.zhihuangtongerqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人<br/>
 */
public class AdsFriendActivity extends BaseActivity implements TitleView.OnClickRightListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * 把默认选中的联系人放入mMemorySave时使用的key
     */
    public static final String DISPLAY_SELECTED = "2_a";
    /**
     * 对联系人操作的回调，把AdsFriendEventCallBack放入mMemorySave时使用的key
     */
    public static final String CALLBACK_EVENT = "16_a";
    /**
     * 选择联系人的回调，把AdsFriendCallBack放入mMemorySave时使用的key
     */
    public static final String CALLBACK_F = "4_a";
    /**
     * 把标题放入mMemorySave时使用的key
     */
    public static final String DISPLAY_TITLE = "1_a";
    /**
     * 邀请群的回调，把AdsLocationCallBack放入mMemorySave时使用的key
     */
    public static final String CALLBACK_G = "8_a";

    protected FontTextView mMyContact;// 我的联系人按钮
    protected FontTextView mAllContact;// 所有联系人按钮
    protected FrameLayout mFrag_contain;// 联系人列表布局
    protected FrameLayout mInvite_qun;// 邀请群布局

    /**
     * Kept in step with the children of mContactLin: picks are appended to both together and
     * removed at the same index, so entry i of this list matches avatar i.
     */
    protected List<ContactEntity> mSelectedContacts;// 选择的联系人
    /**
     * Cleared by the search box's beforeTextChanged when the box held text, so the next delete key
     * only re-arms it instead of removing the last picked contact.
     */
    protected boolean isCanDeleView = true;
    private int mBeforeChangeCount = 0;
    /**
     * 当前标签，1为我的联系人，2为所有联系人
     */
    protected int positon = 1;
    /** 选择的联系人所在的LinearLayout */
    protected LinearLayout mContactLin;
    /**
     * Holds mContactLin; its width follows mLinWidth up to the width280 dimension, and past that
     * the avatars scroll inside it.
     */
    protected HorizontalScrollView mScrollView;
    /** 已选联系人头像所占的宽度 */
    private int mLinWidth;

    protected ImageView mSearchImg;
    protected FontEditView mSearchInput;
    protected FrameLayout mSearchContainerFra;
    protected ListView mSearchList;
    protected FontTextView mTipTex;
    protected AdsFriendEventCallBack mEventCallBack;
    private AdsSelectSearchResultAdapter mResultAdapter;
    /**
     * Filled on the UI thread by SearchList and handed to the result adapter through handler;
     * onItemClick indexes into it with the clicked row position.
     */
    private List<ContactEntity> mSearchResultList;
    /**
     * Each screen has its own. It becomes true once the tab 2 fragment has been added, and it
     * controls whether that fragment is refreshed.
     */
    public boolean isGroupShow = false;

    /**
     * Groups of contacts that the search scans; taken from the current tab's fragment on each text
     * change and set to null on every tab switch.
     */
    protected List<List<ContactEntity>> mChildList;
    public AdsSelectMyFriendFragment groupContactFragment;
    public AdsSelectMyFriendFriendFragment groupAllContactFragment;
    /**
     * Static reference to the newest screen, set in findView and cleared in onDestroy only by the
     * instance it still points to.
     */
    public static AdsFriendActivity groupActivity;

    protected LinearLayout ll_ishow;

    /** 选择成功 */
    public static final int ADD_CONTACT = 1;
    /** 选择取消 */
    public static final int DELETE_CONTACT = 0;

    /**
     * Looks up the views, builds both tab fragments with their listeners, and reads the default
     * selection and the event callback from the memory store.
     */
    @Override
    public void findView() {
        setTitleInfo();
        setContentView(R.layout.launch_group_layout);
        mContactLin = (LinearLayout) findViewById(R.id.contact_container);
        mScrollView = (HorizontalScrollView) findViewById(R.id.contact_hor);
        mSearchImg = (ImageView) findViewById(R.id.search_icon);
        mSearchInput = (FontEditView) findViewById(R.id.search_input);
        mSearchContainerFra = (FrameLayout) findViewById(R.id.search_list_container);
        mSearchList = (ListView) findViewById(R.id.search_list);
        mTipTex = (FontTextView) findViewById(R.id.tip);

        groupContactFragment = new AdsSelectMyFriendFragment();
        groupContactFragment.setListener(new AdsPatchListener() {

            @Override
            public void selected(ContactEntity ContactEntity, int type, int position) {
                // The shared selection and avatar strip are updated first; the callback then gets
                // true for ADD_CONTACT and false for any other type.
                selected_(ContactEntity, type, position);
                // 运用ADD_CONTACT、DELETE_CONTACT可区分是选择还是取消选择
                if (mEventCallBack != null) {
                    mEventCallBack.selectItem(AdsFriendEventCallBack.TYPE_MYFRIEND,
                            ADD_CONTACT == type, ContactEntity);
                }
            }

            /**
             * 第一个列表中所有的联系人集合
             */
            @Override
            public void complete(List<ContactEntity> list) {
                // Reports the loaded list only while tab 1 is showing; if it loads while tab 2 is
                // current, onClick reports it instead when tab 1 is chosen, provided the
                // fragment's mChildList is set by then.
                if (mEventCallBack != null && positon == 1) {
                    RelativeLayout sharelayout = (RelativeLayout) findViewById(R.id.sharelayout);
                    mEventCallBack.tabChange(AdsFriendEventCallBack.TYPE_MYFRIEND,
                            sharelayout, new AddressSourceIteratorImp(list));
                }

            }
        });

        groupAllContactFragment = new AdsSelectMyFriendFriendFragment();
        groupAllContactFragment.setListener(new AdsPatchListener() {

            @Override
            public void selected(ContactEntity ContactEntity, int type, int position) {
                selected_(ContactEntity, type, position);
                // 运用ADD_CONTACT、DELETE_CONTACT可区分是选择还是取消选择
                if (mEventCallBack != null) {
                    mEventCallBack.selectItem(AdsFriendEventCallBack.TYPE_MYFRIENDFRIEND,
                            ADD_CONTACT == type, ContactEntity);
                }
            }

            /**
             * 第二个列表中所有的联系人集合
             */
            @Override
            public void complete(List<ContactEntity> list) {
                // Same rule as the tab 1 listener, for tab 2: a load that finishes while the other
                // tab is current is not reported here.
                if (positon == 2) {
                    RelativeLayout sharelayout = (RelativeLayout) findViewById(R.id.sharelayout);
                    if (mEventCallBack != null) {
                        mEventCallBack.tabChange(AdsFriendEventCallBack.TYPE_MYFRIENDFRIEND,
                                sharelayout, new AddressSourceIteratorImp(list));
                    }
                }
            }
        });

        mMyContact = (FontTextView) findViewById(R.id.my_contact);
        mAllContact = (FontTextView) findViewById(R.id.all_contact);
        mInvite_qun = (FrameLayout) findViewById(R.id.mInvite_qun);
        mFrag_contain = (FrameLayout) findViewById(R.id.frag_contain);
        groupActivity = this;

        ll_ishow = (LinearLayout) findViewById(R.id.ll_ishow);

        // The same list object is given to both fragments, so they share one set of default picks.
        List<String> mDefaultSelectedTags = (List<String>) SupportSaveFactory.createMemorySave()
                .supportGet(DISPLAY_SELECTED);
        groupContactFragment.mDefaultSelectedContact = mDefaultSelectedTags;
        groupAllContactFragment.mDefaultSelectedContact = mDefaultSelectedTags;

        // May be null; every use of mEventCallBack in this class checks for that first.
        mEventCallBack = (AdsFriendEventCallBack) SupportSaveFactory.createMemorySave().supportGet(
                CALLBACK_EVENT);
    }

    /**
     * Wires the tab buttons, confirm button, result list and search box, then clicks tab 1 so the
     * screen opens on it.
     */
    @Override
    public void setEvent() {
        mMyContact.setOnClickListener(this);
        mAllContact.setOnClickListener(this);
        setOnRightClickListener(this);
        mSearchList.setOnItemClickListener(this);

        mSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s is the text before the change, so the flag drops whenever an edit starts from
                // a non-empty box, including the edit that empties it.
                if (s.length() >= 1) {
                    isCanDeleView = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty box swaps the fragment container for the result list; emptying it
                // swaps back but leaves the old results in the adapter.
                if (s.length() > 0) {
                    mFrag_contain.setVisibility(View.GONE);
                    mSearchContainerFra.setVisibility(View.VISIBLE);
                } else {
                    mFrag_contain.setVisibility(View.VISIBLE);
                    mSearchContainerFra.setVisibility(View.GONE);
                }
                // Searches the groups of whichever tab is current, re-read on every edit so a list
                // loaded since the last edit is used.
                if (positon == 1) {
                    mChildList = groupContactFragment.getChildList();
                } else {
                    mChildList = groupAllContactFragment.getChildList();
                }

                String inputContent = s.toString();
                if (!TextUtils.isEmpty(inputContent)) {
                    // Old results are dropped before the background search starts; the visible
                    // adapter keeps its items until handler runs.
                    mSearchResultList.clear();
                    SearchList(inputContent);
                }
            }
        });

        mInvite_qun.setOnClickListener(this);
        // Runs the my_contact branch of onClick, which sets positon to 1 and adds the first
        // fragment.
        mMyContact.performClick();

    }

    /**
     * An existing selection list is kept; the result adapter and result list are created fresh.
     */
    @Override
    public void initData() {
        if (mSelectedContacts == null) {
            mSelectedContacts = new ArrayList<ContactEntity>();
        }
        mResultAdapter = new AdsSelectSearchResultAdapter(AdsFriendActivity.this,
                R.layout.child_item);
        mSearchList.setAdapter(mResultAdapter);
        mSearchResultList = new ArrayList<ContactEntity>();
    }

    /**
     * 设置标题
     */
    protected void setTitleInfo() {
        // The title is whatever was stored under DISPLAY_TITLE; the right button starts as the
        // plain confirm text without a count.
        String title = (String) SupportSaveFactory.createMemorySave().supportGet(DISPLAY_TITLE);
        setTitleViewText(title);
        setRightText("确定");
    }

    @Override
    public void onClickRight() {
        if ((mSelectedContacts == null || mSelectedContacts.size() < 1)) {
            showToast("请选择联系人");
            return;
        }
        AdsFriendCallBack callBack = (AdsFriendCallBack) SupportSaveFactory.createMemorySave()
                .supportGet(CALLBACK_F);
        if (callBack != null) {
            callBack.selectFriend(mSelectedContacts, AdsFriendActivity.this);
        }
        if (mEventCallBack != null) {
            mEventCallBack.clickComplete(new AddressSourceIteratorImp(mSelectedContacts), this);
        }
    }

    @Override
    public void onClickRightImageView() {

    }

    /**
     * Treats the delete key as removing the last picked contact. Example: with picks [A, B, C],
     * one press removes the third avatar and C, clears C's checked flag, and the button reads
     * 确定(2).
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyEvent) {
        if (keycode == KeyEvent.KEYCODE_DEL) {
            // The first delete after an edit that started from a non-empty box only re-arms the
            // flag and returns false without passing the key to super.
            if (!isCanDeleView) {
                isCanDeleView = true;
                return false;
            }
            if (isCanDeleView && mSelectedContacts != null && mSelectedContacts.size() > 0) {
                // 删除数据集合的同时删除view，并且更新删除后的联系人数量
                int position = mSelectedContacts.size();
                mContactLin.removeViewAt(position - 1);
                // On tab 2, or on tab 1 once tab 2 has been shown, both fragments are told; on tab
                // 1 before that, neither is, and only the entity's checked flag changes.
                if (positon == 2) {
                    groupContactFragment
                            .refreshadapter(mSelectedContacts.get(position - 1), false);
                    groupAllContactFragment.refreshadapter(mSelectedContacts.get(position - 1),
                            false);
                } else {
                    if (isGroupShow) {
                        groupContactFragment.refreshadapter(mSelectedContacts.get(position - 1),
                                false);
                        groupAllContactFragment.refreshadapter(mSelectedContacts.get(position - 1),
                                false);
                    }
                }
                // Unchecking and removal come after the refresh calls, which still read the entity
                // at position - 1.
                mSelectedContacts.get(position - 1).setIsChecked(false);
                mSelectedContacts.remove(position - 1);
                // deleteView repeats setRightText and also shrinks the strip by one avatar width.
                setRightText();
                deleteView();
            }
            // deleteView already shows the icon when the list is empty; this repeats it.
            if (isCanDeleView && mSelectedContacts != null && mSelectedContacts.size() == 0) {
                mSearchImg.setVisibility(View.VISIBLE);
            }
        }
        return super.onKeyDown(keycode, keyEvent);
    }

    /**
     * int type 1代表选择成功，0代表选择取消
     */
    public void selected_(ContactEntity ContactEntity, int type, int position) {
        switch (type) {
            // Matches by friend mobile and removes the first match from the list and the avatar at
            // the same index. Then the other tab's fragment is refreshed: on tab 1 the second
            // fragment only if it has been shown, on tab 2 always the first.
            case DELETE_CONTACT:
                if (mSelectedContacts.size() > 0) {
                    for (int i = 0; i < mSelectedContacts.size(); i++) {
                        if (mSelectedContacts.get(i).getFriend_mobile()
                                .equals(ContactEntity.getFriend_mobile())) {
                            mSelectedContacts.remove(i);
                            mContactLin.removeViewAt(i);
                            deleteView();
                            break;
                        }
                    }
                }
                if (positon == 1) {
                    if (isGroupShow) {
                        groupAllContactFragment.refreshadapter(ContactEntity, false);
                    }
                } else {
                    groupContactFragment.refreshadapter(ContactEntity, false);
                }
                break;
            case ADD_CONTACT:
                // count is the size before the pick, and the loop appends only on reaching the
                // last index without a mobile match. Example: with picks [A, B], C arrives: i=0 no
                // match, i=1 equals count-1, C is appended, and size 3 > 2 adds an avatar. If B
                // arrives again, i=1 matches, nothing is added and no avatar appears, though the
                // other fragment is still refreshed.
                int count = mSelectedContacts.size();
                if (mSelectedContacts.size() > 0) {
                    for (int i = 0; i < mSelectedContacts.size(); i++) {
                        // Added only once no selected contact has the same friend mobile.
                        if (mSelectedContacts.get(i).getFriend_mobile()
                                .equals(ContactEntity.getFriend_mobile())) {
                            break;
                        } else if (i == count - 1) {
                            mSelectedContacts.add(ContactEntity);
                            break;
                        }
                    }
                } else {
                    // The first pick hides the search icon; deleteView shows it again once the
                    // list is empty.
                    mSelectedContacts.add(ContactEntity);
                    mSearchImg.setVisibility(View.GONE);
                }
                // An avatar only for a contact that was added.
                if (mSelectedContacts.size() > count) {
                    addViewToTop(ContactEntity);
                }
                if (positon == 1) {
                    if (isGroupShow) {
                        groupAllContactFragment.refreshadapter(ContactEntity, true);
                    }
                } else {
                    groupContactFragment.refreshadapter(ContactEntity, true);
                }
                break;
        }

    }

    /**
     * Example: three picks give 确定(3); at zero the count is dropped and plain 确定 is shown.
     */
    private void setRightText() {
        setRightText("确定(" + mSelectedContacts.size() + ")");
        if (mSelectedContacts.size() == 0) {
            setRightText("确定");
        }
    }

    /**
     * 设置容纳头像的ScrollView的宽度
     */
    private void setScrollLayoutParams(int width) {
        // The width is fixed to the given pixels, the height matches the parent, and the left
        // margin is the width13 dimension; a width of 0 collapses the strip.
        LinearLayout.LayoutParams scrollLayout = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.MATCH_PARENT);
        scrollLayout.setMargins(
                getResources().getDimensionPixelSize(com.norrevo.extend.R.dimen.width13), 0, 0, 0);
        mScrollView.setLayoutParams(scrollLayout);

    }

    /**
     * Called after an avatar has been removed. With picks left, the stored width drops by one
     * width20 step, and the strip is resized only once that width is within width280, otherwise it
     * stays at the cap. With none left, the strip is hidden, its width and mLinWidth go to 0, and
     * the search icon is shown.
     */
    private void deleteView() {
        setRightText();
        if (mSelectedContacts.size() == 0) {
            mScrollView.setVisibility(View.GONE);
            setScrollLayoutParams(0);
            mLinWidth = 0;
            mSearchImg.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mLinWidth -= getResources().getDimensionPixelSize(com.norrevo.extend.R.dimen.width20);
            if (mLinWidth <= getResources().getDimensionPixelSize(com.norrevo.extend.R.dimen.width280)) {
                setScrollLayoutParams(mLinWidth);
            }
        }
    }

    /**
     * 在mContactLin控件上，加载点击过选择的联系人头像
     * 
     * @param entity
     */
    private void addViewToTop(final ContactEntity entity) {
        // Builds a width18 by height18 avatar with a width2 left margin, loads the picture from
        // the entity's URL over a default image, and appends it to mContactLin.
        setRightText();
        mScrollView.setVisibility(View.VISIBLE);
        String headUrl = entity.getPicUrl();
        final NetworkImageView imageView = new NetworkImageView(AdsFriendActivity.this);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(com.norrevo.extend.R.dimen.width18),
                getResources().getDimensionPixelSize(com.norrevo.extend.R.dimen.height18));
        layoutParams.setMargins(
                getResources().getDimensionPixelSize(com.norrevo.extend.R.dimen.width2), 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setDefaultImageResId(R.drawable.morentouxiang);
        NetWorking.getInstance(AdsFriendActivity.this).img(headUrl, imageView);
        // Tapping an avatar removes that exact view and entity by identity, not by index, then
        // refreshes the fragments under the same tab rules as the delete key; the first fragment's
        // data is notified in every case.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                entity.setIsChecked(false);
                mContactLin.removeView(imageView);
                mSelectedContacts.remove(entity);
                deleteView();
                groupContactFragment.notifyDataChange();
                if (positon == 2) {
                    groupContactFragment.refreshadapter(entity, false);
                    groupAllContactFragment.refreshadapter(entity, false);
                } else {
                    if (isGroupShow) {
                        groupContactFragment.refreshadapter(entity, false);
                        groupAllContactFragment.refreshadapter(entity, false);
                    }
                }
            }
        });
        mContactLin.addView(imageView);
        // Each avatar adds one width20 step. Example: if width280 equals 14 steps, avatars 1 to 13
        // set the strip to their total width; the 14th reaches 14 steps, which is not below the
        // cap, so the strip stays at the cap and scrolls to (size + 1) steps, past the end of the
        // row.
        mLinWidth += getResources().getDimensionPixelSize(com.norrevo.extend.R.dimen.width20);
        if (mLinWidth < getResources().getDimensionPixelSize(com.norrevo.extend.R.dimen.width280)) {
            setScrollLayoutParams(mLinWidth);
        } else {
            setScrollLayoutParams(getResources().getDimensionPixelSize(
                    com.norrevo.extend.R.dimen.width280));
            mScrollView.smoothScrollTo(
                    (mSelectedContacts.size() + 1)
                            * getResources().getDimensionPixelSize(
                                    com.norrevo.extend.R.dimen.width20), 0);
        }

    }

    /**
     * Search rows map to mSearchResultList by position. Default-selected contacts cannot be
     * toggled; any other click closes the search, clears the box and re-arms the delete flag, then
     * adds or removes the pick according to the entity's checked flag.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
        ContactEntity entity = mSearchResultList.get(itemPosition);
        if (entity.isDefaultSelected()) {
            showToast("已在群里");
        } else {
            mSearchContainerFra.setVisibility(View.GONE);
            mSearchInput.setText("");
            isCanDeleView = true;
            if (entity.isChecked()) {
                entity.setIsChecked(false);
                // The avatar index is found by chat id while the entity is removed from the list
                // by equals; when no chat id matches, position stays 0.
                int position = 0;
                for (int i = 0; i < mSelectedContacts.size(); i++) {
                    if (mSelectedContacts.get(i).getChatId().equals(entity.getChatId())) {
                        position = i;
                        break;
                    }
                }
                mSelectedContacts.remove(entity);
                mContactLin.removeViewAt(position);
                deleteView();
                groupContactFragment.refreshadapter(entity, false);
                if (isGroupShow) {
                    groupAllContactFragment.refreshadapter(entity, false);
                }
            } else {
                // No duplicate check is made here, unlike selected_; the entity's checked flag
                // alone decides between adding and removing.
                entity.setIsChecked(true);
                mSelectedContacts.add(entity);
                addViewToTop(entity);
                groupContactFragment.refreshadapter(entity, true);
                if (isGroupShow) {
                    groupAllContactFragment.refreshadapter(entity, true);
                    groupAllContactFragment.notifyDataChange();
                }
            }
            // Both fragments are notified after the toggle, the second only once it has been
            // shown, so on the adding path it is notified twice.
            groupContactFragment.notifyDataChange();
            if (isGroupShow) {
                groupAllContactFragment.notifyDataChange();
            }
        }
    }

    /**
     * While results show, back only closes the search and clears the box; a second back leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (mSearchContainerFra.getVisibility() == View.VISIBLE) {
            mSearchContainerFra.setVisibility(View.GONE);
            mSearchInput.setText("");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The trimmed box text is read once so that either tab switch can clear a pending search
     * before changing fragments.
     */
    @Override
    public void onClick(View view) {
        String content = mSearchInput.getText().toString().trim();
        switch (view.getId()) {
            case R.id.my_contact:
                conditionDefault();
                mMyContact.setTextColor(getResources().getColor(
                        com.norrevo.extend.R.color.main_bule));
                mMyContact.setBackgroundResource(R.drawable.left_tab_white_round_bg);
                mChildList = null;
                if (!TextUtils.isEmpty(content)) {
                    mSearchInput.setText("");
                    isCanDeleView = true;
                    mSearchContainerFra.setVisibility(View.GONE);
                }
                positon = 1;
                addContent(getSupportFragmentManager(), groupContactFragment,
                        R.id.frag_contain);
                // If the fragment already loaded its groups, they are flattened into one list and
                // reported now, since its complete() listener reports only when its tab is current
                // at load time.
                if (groupContactFragment.mChildList != null) {
                    RelativeLayout sharelayout = (RelativeLayout) findViewById(R.id.sharelayout);
                    List<ContactEntity> list = new ArrayList<ContactEntity>();
                    for (List<ContactEntity> entities : groupContactFragment.mChildList) {
                        list.addAll(entities);
                    }
                    if (mEventCallBack != null) {
                        mEventCallBack.tabChange(
                                AdsFriendEventCallBack.TYPE_MYFRIEND, sharelayout,
                                new AddressSourceIteratorImp(list));
                    }
                }
                break;
            case R.id.all_contact:
                conditionDefault();
                mAllContact.setTextColor(getResources()
                        .getColor(com.norrevo.extend.R.color.main_bule));
                mAllContact.setBackgroundResource(R.drawable.right_tab_white_bg);
                mChildList = null;
                if (!TextUtils.isEmpty(content)) {
                    mSearchInput.setText("");
                    isCanDeleView = true;
                    mSearchContainerFra.setVisibility(View.GONE);
                }
                positon = 2;
                // The first switch to tab 2 hands the current selection over through
                // FlashIntentUtils and marks tab 2 as shown. This happens once per open, as each
                // screen starts with the flag cleared.
                if (!isGroupShow) {
                    FlashIntentUtils.getInstance().putExtra(mSelectedContacts);
                    isGroupShow = true;
                }
                addContent(getSupportFragmentManager(), groupAllContactFragment,
                        R.id.frag_contain);
                if (groupAllContactFragment.mChildList != null) {
                    RelativeLayout sharelayout = (RelativeLayout) findViewById(R.id.sharelayout);
                    List<ContactEntity> list = new ArrayList<ContactEntity>();
                    for (List<ContactEntity> entities : groupAllContactFragment.mChildList) {
                        list.addAll(entities);
                    }
                    if (mEventCallBack != null) {
                        mEventCallBack
                                .tabChange(
                                        AdsFriendEventCallBack.TYPE_MYFRIENDFRIEND,
                                        sharelayout, new AddressSourceIteratorImp(list));
                    }
                }
                break;
            case R.id.mInvite_qun: // 点击邀请群，交给AdsLocationCallBack处理
                AdsLocationCallBack adsLocationCallBack = (AdsLocationCallBack) SupportSaveFactory
                        .createMemorySave().supportGet(CALLBACK_G);
                if (adsLocationCallBack != null) {
                    adsLocationCallBack.selectLocation(AdsLocationCallBack.LOCATION_SELECTGROUP, this);
                }
                break;
        }
    }

    /**
     * Forward-only cursor over a list held by reference: index starts at 0, and count and hasNext
     * read the list's current size, so items added after creation are still reached. remove does
     * nothing.
     */
    public class AddressSourceIteratorImp implements AdsSourceIterator {
        private int index;
        private List<ContactEntity> mSource;

        public AddressSourceIteratorImp(List<ContactEntity> source) {
            this.mSource = source;
        }

        @Override
        public int count() {
            return mSource.size();
        }

        @Override
        public boolean hasNext() {
            return index < mSource.size();
        }

        /**
         * No bounds check is made; past the end, the list's get throws IndexOutOfBoundsException.
         */
        @Override
        public ContactEntity next() {
            ContactEntity source = mSource.get(index);
            index++;
            return source;
        }

        @Override
        public void remove() {
        }
    }

    /**
     * Built without a Looper, so it is bound to the looper of the thread that constructs the
     * activity; handleMessage ignores the message code and reloads the adapter from
     * mSearchResultList.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mResultAdapter.getItems().clear();
            mResultAdapter.setItems(mSearchResultList);
            mResultAdapter.notifyDataSetChanged();
        }

    };

    /**
     * The search runs on a new thread and does a case-sensitive substring match on names across
     * every group of mChildList. When it finishes, its matches become mSearchResultList on the UI
     * thread, if the box still holds the text searched for, and it sends message 0 to the handler.
     */
    private void SearchList(final String inputContent) {
        // Runs off the UI thread, reading mChildList and the groups it holds; afterTextChanged
        // sets mChildList just before calling this.
        new Thread() {
            public void run() {
                final List<ContactEntity> found = new ArrayList<ContactEntity>();
                for (int i = 0; i < mChildList.size(); i++) {
                    List<ContactEntity> entities = mChildList.get(i);
                    for (int j = 0; j < entities.size(); j++) {
                        ContactEntity entity = entities.get(j);
                        String name = entity.getName();
                        if (name.contains(inputContent)) {
                            found.add(entity);
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: typing "ab" then "abc" starts two threads; if the "ab" thread
                        // finishes last, the box reads "abc", so its matches are dropped and the
                        // newer results stay.
                        if (inputContent.equals(mSearchInput.getText().toString())) {
                            mSearchResultList.clear();
                            mSearchResultList.addAll(found);
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
            };
        }.start();
    }

    /**
     * Paints both tabs in the unselected style; each tab branch of onClick calls it first and then
     * restyles its own tab.
     */
    protected void conditionDefault() {
        mMyContact.setTextColor(Color.parseColor("#ffffff"));
        mMyContact.setBackgroundResource(R.drawable.left_tab_blue_round_bg);
        mAllContact.setTextColor(Color.parseColor("#ffffff"));
        mAllContact.setBackgroundResource(R.drawable.right_tab_blue_round_bg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag, and lets go of this screen unless a newer one has taken its place.
        isGroupShow = false;
        if (groupActivity == this) {
            groupActivity = null;
        }
    };
}
