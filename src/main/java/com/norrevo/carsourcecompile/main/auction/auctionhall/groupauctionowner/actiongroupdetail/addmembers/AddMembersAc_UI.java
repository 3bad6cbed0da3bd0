/*
 * Lets the user pick buyers to add to the auction hall whose id arrives as the "hall_id" extra. A
 * pull-to-refresh list is narrowed by area, brand and price popups or by a keyword search. The
 * filter state sits behind inherited getters and setters, and list, search and title events call
 * inherited methods such as refreshAction, moreAction, searchRequest and addMembersToGroup. The
 * overrides here draw whatever results come back. Members can also be chosen from contacts or chat
 * groups. A successful add sends the AUCTION_GROUP_MEM_CHANGE local broadcast, and this screen
 * finishes itself when it receives that action.
 */
package com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.db.carbrand.CarBrandDataBaseHelper;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.AddressProxy;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendEventCallBack;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsSourceIterator;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.share.AdsFriendActivity;
import com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.view.acarciew.ShowCarPop;
import com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.view.areaview.NewAreaPopWindow;
import com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers.view.priceview.PricePop;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.FlashIntentUtils;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.extend.view.pullrefresh.PullToRefreshListView;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Screen layer over AddmembersAc_data: it owns the views and the three filter popups, turns clicks
 * into filter changes, and renders list results. initData must run before onDestroy, because the
 * receiver is unregistered through the manager field that initData sets.
 */
@NBSInstrumented
public class AddMembersAc_UI extends AddmembersAc_data implements View.OnClickListener, AdapterView.OnItemClickListener,
        TraceFieldInterface {

    private FrameLayout mSelectFromFrg;
    private FontTextView mAdd_from_contactsTex;
    private FontTextView mAdd_from_groupsTex;
    private FontEditView mSearch_input;
    private View mDividerLine;
    private LinearLayout mAreaLin;
    private FontTextView mArea_tex;
    private ImageView mArea_flag_img;
    private LinearLayout mBrandLin;
    private FontTextView mBrand_tex;
    private ImageView mBrand_flag_img;
    private LinearLayout mPriceLin;
    private FontTextView mPrice_tex;
    private ImageView mPrice_flag_img;
    private FrameLayout mConditionsFra;
    private ImageView mClearImg;
    private FontTextView mArea_conditionTex;
    private FontTextView mBrand_conditionTex;
    private FontTextView mPrice_conditionTex;
    private FrameLayout mTotalSizeFra;
    private FontTextView mTotlesizeTex;
    private FontTextView mAddAllTex;
    private PullToRefreshListView mListView;
    /**
     * Built with the set returned by fetchTotalSelect(), so rows can show whether a user is
     * selected; refreshed with notifyDataSetChanged after each tap.
     */
    private AddMembers_Adapter mAdapter;
    /**
     * The three popups are created lazily on the first tap of their tab and then reused, so each
     * keeps its own selection UI between openings.
     */
    private NewAreaPopWindow mAreaPop;
    private ShowCarPop mBrandPop;
    private PricePop mPricePop;
    /**
     * Labels handed to PricePop as its four selectable price bands; chosen entries come back
     * through SelectCallBack and are stored with setPrices.
     */
    private String[] priceStrings = {"低价位段", "中价位段", "高价位段", "全价位段"};
    private NetworkImageView mNoDataImg;     //没有数据图标

    @Override
    public void findView() {
        setTitleViewText("选择买家");//标题名称
        setLeftText("取消");//左边描述
        setRightText("确定");    //右边描述
        setContentView(R.layout.addmembers_layout);

        mSelectFromFrg = (FrameLayout) findViewById(R.id.select_from_container);
        mAdd_from_contactsTex = findFontTextView(R.id.add_from_contacts);
        mAdd_from_groupsTex = findFontTextView(R.id.add_from_groups);
        mAdd_from_contactsTex.setOnClickListener(this);
        mAdd_from_groupsTex.setOnClickListener(this);
        mSearch_input = findFontEdit(R.id.search_input);
        mSearch_input.setOnClickListener(this);
        mDividerLine = findViewById(R.id.divider_line);
        mAreaLin = (LinearLayout) findViewById(R.id.area);
        mArea_tex = findFontTextView(R.id.area_tex);
        mArea_flag_img = findImageView(R.id.area_flag_img);
        mAreaLin.setOnClickListener(this);
        mBrandLin = (LinearLayout) findViewById(R.id.brand);
        mBrand_tex = findFontTextView(R.id.brand_tex);
        mBrand_flag_img = findImageView(R.id.brand_flag_img);
        mBrandLin.setOnClickListener(this);
        mPriceLin = (LinearLayout) findViewById(R.id.price);
        mPrice_tex = findFontTextView(R.id.price_tex);
        mPrice_flag_img = findImageView(R.id.price_flag_img);
        mPriceLin.setOnClickListener(this);
        mConditionsFra = (FrameLayout) findViewById(R.id.conditions);
        mClearImg = findImageView(R.id.clear_img);
        mClearImg.setOnClickListener(this);
        mArea_conditionTex = findFontTextView(R.id.area_container);
        mBrand_conditionTex = findFontTextView(R.id.brand_container);
        mPrice_conditionTex = findFontTextView(R.id.price_container);
        mArea_conditionTex.setOnClickListener(this);
        mBrand_conditionTex.setOnClickListener(this);
        mPrice_conditionTex.setOnClickListener(this);
        mTotalSizeFra = (FrameLayout) findViewById(R.id.total_size_container);
        mTotlesizeTex = findFontTextView(R.id.total_size);
        mAddAllTex = findFontTextView(R.id.add_all);
        mAddAllTex.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        // BOTH enables pull-down (refreshAction) and pull-up (moreAction) on the same list.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(this);
        mAdapter = new AddMembers_Adapter(this, R.layout.addmember_item, fetchTotalSelect());
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//刷新
                refreshAction();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//加载更多
                moreAction();
            }
        });
        mSearch_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. An empty query shows a toast and sends no
                // request. A non-empty one empties the list, hides the keyboard, resets the filter
                // labels and hides the conditions bar before searchRequest.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String inputContent = mSearch_input.getText().toString();
                    if (!TextUtils.isEmpty(inputContent)) {//当输入内容不为空时
                        mAdapter.getItems().clear();
                        hideSoft();
                        clearConditionUI();
                        mConditionsFra.setVisibility(View.GONE);
                        searchRequest(inputContent);//进行搜索
                    } else {
                        showToast("请输入搜索内容");
                    }
                }
                // Returning false lets the default editor handling continue after the search is
                // started.
                return false;
            }
        });
        setOnRightClickListener(new TitleView.OnClickRightListener() {
            @Override
            public void onClickRight() {
                // Inherited no-arg overload, distinct from addMembersToGroup(String, Activity)
                // below, which serves the contacts and chat-group paths.
                addMembersToGroup();//添加选中成员到群组
            }

            @Override
            public void onClickRightImageView() {
            }
        });
        mNoDataImg = (NetworkImageView) findViewById(R.id.no_data_img);
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void initData() {
        // hall_id is read before the first refresh and is later sent with every add_member request
        // and passed on to the contacts and group pickers.
        mHall_id = getIntent().getStringExtra("hall_id");
        startRefresh();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.zhihuangtongerqi.AUCTION_GROUP_MEM_CHANGE");
        // Registered for the same action that addMembersToGroupOk and addMembersToGroup send, so
        // any member change in this app finishes this screen.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    //处理启动刷新(模拟手势)
    @Override
    public void startRefresh() {
        // Hides any leftover empty-result picture and scrolls back to the first row before the
        // refresh starts.
        mNoDataImg.setVisibility(View.GONE);
        mListView.getRefreshableView().setSelection(0);
        // The gesture runs 500 ms later on the UI thread through the list view's post queue, not
        // immediately inside this call.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimulationGestureUtil.simulationGesture(mListView, AddMembersAc_UI.this);
            }
        }, 500);
    }

    /**
     * 成员添加成功
     */
    @Override
    public void addMembersToGroupOk() {
        // Sends the member-change broadcast so listeners can reload the member list, then closes
        // this screen.
        Intent intent = new Intent("com.example.zhihuangtongerqi.AUCTION_GROUP_MEM_CHANGE");
        LocalBroadcastManager.getInstance(AddMembersAc_UI.this).sendBroadcast(intent);
        AddMembersAc_UI.this.finish();
    }

    /**
     * 显示列表
     */
    @Override
    public void showTable(List<AddmembersPersonModel> datas, int user_num) {
        // Stops the refresh indicator first, whether the result is empty or not.
        mListView.onRefreshComplete();
        List<String> priceList = getPrices();
        List<String> cityList = getSelectCitys();
        Map<String, String> map = getSelectBrands();
        String searchKey = getKeyContent();
        // The total bar appears only when at least one filter (price, city, brand) or the search
        // key is set. With nothing chosen the list is unfiltered and the count stays hidden.
        if (priceList.size() > 0 || cityList.size() > 0 || map.size() > 0 || !TextUtils.isEmpty(searchKey)) {//如果输入条件有一项大于0时，那么显示总个数
            mTotalSizeFra.setVisibility(View.VISIBLE);
        } else {//否则隐藏
            mTotalSizeFra.setVisibility(View.GONE);
        }
        // user_num comes from the caller, not from datas.size(), so the label can show a server
        // total larger than the loaded page.
        mTotlesizeTex.setText("共" + user_num + "人");
        // Replaces rather than appends: old rows are cleared and the whole new list is set.
        mAdapter.getItems().clear();
        mAdapter.setItems(datas);
    }

    /**
     * 显示搜索没有数据图片
     */
    @Override
    public void showSearchNotDataPic(String url) {
        Log.e("sj", "showSearchNotDataPic:" + url);
        // Shows the placeholder image and loads it from the given url with the shared NetWorking
        // instance.
        mNoDataImg.setVisibility(View.VISIBLE);
        NetWorking.getInstance(this).img(url,mNoDataImg);
    }

    /**
     * 隐藏搜索没有数据图片
     */
    @Override
    public void hideSearchNotDataPic(){
        mNoDataImg.setVisibility(View.GONE);
    }

    /**
     * 通讯录选择的结果提交到服务器
     */
    public void commitData(AdsFriendActivity.AddressSourceIteratorImp contactsIter, Activity activity) {
        // Joins the chat ids of every contact the iterator yields into one comma-separated string,
        // e.g. ids a, b, c give "a,b,c". An empty iterator yields "", which is still posted.
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (contactsIter.hasNext()) {
            ContactEntity entity = contactsIter.next();
            String id = entity.getChatId();
            // The counter only decides whether a leading comma is needed: the first id goes in
            // bare, and every later id gets a comma before it.
            if (i == 0) {
                builder.append(id);
            } else {
                builder.append("," + id);
            }
            i++;
        }
        addMembersToGroup(builder.toString(), activity);//添加成员到群组
    }

    //从群聊，通讯里添加成员到群组
    public final void addMembersToGroup(String user_ids, final Activity activity) {
        // Posts hall_id and the comma-separated user_ids to add_member. Only the success path is
        // overridden here; other outcomes go to CarSourceCompileListener's own handling.
        Map<String, String> param = new HashMap<String, String>();
        param.put("hall_id", mHall_id);
        param.put("user_ids", user_ids);
        NetWorking.getInstance(this).post(Urls.getUrl("/auctionhall/v1/add_member"), param, new CarSourceCompileListener(this) {

            @Override
            public void success(String successString) {
                // On success both screens close: this one, and the picker activity that started
                // the commit. The broadcast is sent through the picker's context so the member
                // list can reload.
                AddMembersAc_UI.this.finish();//结束自己
                Intent intent = new Intent("com.example.zhihuangtongerqi.AUCTION_GROUP_MEM_CHANGE");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);//通知群组刷新成员接口
                activity.finish();//结束通讯录 页面
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each branch handles one view id. Tab clicks close the other popups through initTab, and
        // chip clicks reset a single filter.
        switch (v.getId()) {
            case R.id.search_input:
                // Tapping the search box closes any open popup and hides the source chooser,
                // divider and total bar.
                initTab();
                hideSelectFromFrg();
                break;
            case R.id.add_from_contacts://从通讯录添加
                // The preselected ids are passed to fetchSelectFriend, which returns the activity
                // class to start. The callback carries the choices back into commitData.
                List<String> all_ids = (List<String>) FlashIntentUtils.getInstance().getExtra("");
                Class contectClass = AddressProxy.instance().
                        fetchSelectFriend(null, all_ids, new AdsFriendEventCallBack() {
                            @Override
                            public void tabChange(int type, final RelativeLayout shareContain, final AdsSourceIterator tabDatasCallBack) {
                                // Adds an "add all" bar to the container the contacts page
                                // supplies, showing the iterator's count. Its button commits every
                                // contact the iterator yields, not only checked ones.
                                View view = LayoutInflater.from(shareContain.getContext()).inflate(R.layout.add_all_layout, null);
                                shareContain.addView(view);
                                FontTextView textView = (FontTextView) view.findViewById(R.id.num_tv);
                                textView.setText("共" + tabDatasCallBack.count() + "人");
                                FontTextView allInTex = (FontTextView) view.findViewById(R.id.all_in);
                                allInTex.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        // The cast requires the contacts page to hand over an
                                        // AddressSourceIteratorImp and to host the container in an
                                        // Activity; any other type throws ClassCastException.
                                        commitData((AdsFriendActivity.AddressSourceIteratorImp) tabDatasCallBack, (Activity) shareContain.getContext());
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                });
                            }

                            @Override
                            public void clickComplete(AdsSourceIterator contactsIter, BaseActivity context) {
                                // Same commit path as the add-all button, using whatever iterator
                                // the contacts page returns on completion.
                                commitData((AdsFriendActivity.AddressSourceIteratorImp) contactsIter, context);
                            }

                            @Override
                            public void selectItem(int type, boolean isSingle, ContactEntity entity) {

                            }
                        });
                Intent family = new Intent(this, contectClass);
                family.putExtra("hall_id", mHall_id);
                startActivity(family);
                break;
            case R.id.add_from_groups://从群组中添加
                // The chat-group picker gets the same hall_id, so its additions target this hall.
                Intent intent = new Intent(this, AddMembersFromChatGroupActivty_UI.class);
                intent.putExtra("hall_id", mHall_id);
                startActivity(intent);
                break;
            case R.id.area://区域点击
                hideSelectFromFrg();
                // Created once with a callback that stores the chosen cities and shows the
                // conditions bar. A null or empty list shows the all-regions label; otherwise the
                // cities are comma-joined, e.g. [A, B] gives "A,B".
                if (mAreaPop == null) {
                    mAreaPop = new NewAreaPopWindow(this, new NewAreaPopWindow.AreaCallback() {

                        @Override
                        public void select(List<String> list) {
                            setSelectCitys(list);
                            mConditionsFra.setVisibility(View.VISIBLE);
                            if (list != null && list.size() > 0) {
                                mArea_conditionTex.setText(fetchListToString(getSelectCitys()));
                            } else {
                                mArea_conditionTex.setText("全部地区");
                            }
                            initTab();
                        }
                    });
                    // Any dismissal, including a tap outside, resets all three tabs to grey with
                    // down arrows.
                    mAreaPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            initTab();
                        }
                    });
                }
                // Works as a toggle: a second tap while open only calls initTab, which dismisses
                // it. Otherwise every tab is reset, this tab turns blue, the popup gets the stored
                // cities and opens below the tab.
                if (mAreaPop.isShowing()) {
                    initTab();
                } else {
                    initTab();
                    mArea_tex.setTextColor(Color.parseColor("#1081e0"));
                    mArea_flag_img.setImageResource(R.drawable.shang_sanjiao_lan);
                    mAreaPop.setHotCityList(getSelectCitys());
                    if (!(mAreaPop instanceof PopupWindow)) {
                        mAreaPop.showAsDropDown(v, 0, 0);
                    } else {
                        VdsAgent.showAsDropDown(mAreaPop, v, 0, 0);
                    }
                }
                break;
            case R.id.brand://品牌点击
                hideSelectFromFrg();
                if (mBrandPop == null) {
                    // The brand popup is filled from the local brand database. Its callback stores
                    // the chosen map, and the label lists the map's keys, or the all-brands text
                    // when the map is null or empty.
                    mBrandPop = new ShowCarPop(this, CarBrandDataBaseHelper.getBrandList(this), new ShowCarPop.SelectCarNameCallBack() {
                        @Override
                        public void SelectedCallBack(Map<String, String> map) {
                            initTab();
                            mConditionsFra.setVisibility(View.VISIBLE);
                            setSelectBrands(map);
                            if (map != null && map.size() > 0) {
                                mBrand_conditionTex.setText(fetchMapToString(getSelectBrands()));
                            } else {
                                mBrand_conditionTex.setText("全部品牌");
                            }
                        }
                    });
                    mBrandPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            initTab();
                        }
                    });
                }
                // Same toggle as the area tab: open closes, closed resets other tabs, highlights
                // brand and opens with the stored brands restored through refreshList.
                if (mBrandPop.isShowing()) {
                    initTab();
                } else {
                    initTab();
                    mBrand_tex.setTextColor(Color.parseColor("#1081e0"));
                    mBrand_flag_img.setImageResource(R.drawable.shang_sanjiao_lan);
                    mBrandPop.refreshList(getSelectBrands());
                    if (!(mBrandPop instanceof PopupWindow)) {
                        mBrandPop.showAsDropDown(v, 0, 0);
                    } else {
                        VdsAgent.showAsDropDown(mBrandPop, v, 0, 0);
                    }
                }
                break;
            case R.id.price://价位点击
                hideSelectFromFrg();
                if (mPricePop == null) {
                    // The price callback stores the chosen bands, then shows them comma-joined, or
                    // the all-grades label when the list is null or empty.
                    mPricePop = new PricePop(this, priceStrings, new PricePop.SelectCallBack() {
                        @Override
                        public void select(List<String> prices) {
                            initTab();
                            mConditionsFra.setVisibility(View.VISIBLE);
                            Log.e("sj","prices:"+prices);
                            setPrices(prices);
                            if (prices != null && prices.size() > 0) {
                                mPrice_conditionTex.setText(fetchListToString(getPrices()));
                            } else {
                                mPrice_conditionTex.setText("全部档次");
                            }
                        }

                    });
                    mPricePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            initTab();
                        }
                    });
                }
                // Same toggle again; reShow restores the stored bands before opening. Unlike the
                // other two popups, this one drops down offset by the height2 dimension from the
                // tab.
                if (mPricePop.isShowing()) {
                    initTab();
                } else {
                    initTab();
                    mPrice_tex.setTextColor(Color.parseColor("#1081e0"));
                    mPrice_flag_img.setImageResource(R.drawable.shang_sanjiao_lan);
                    Log.e("sj","getPrices:"+getPrices());
                    mPricePop.reShow(getPrices());
                    int dimensionPixelSize = getResources().getDimensionPixelSize(com.norrevo.extend.R.dimen.height2);
                    if (!(mPricePop instanceof PopupWindow)) {
                        mPricePop.showAsDropDown(v, 0, dimensionPixelSize);
                    } else {
                        VdsAgent.showAsDropDown(mPricePop, v, 0, dimensionPixelSize);
                    }
                }
                break;
            case R.id.clear_img://清除筛选条件
                // Resets labels and popups, hides the conditions bar, then clearCondition clears
                // the stored filters.
                clearConditionUI();
                mConditionsFra.setVisibility(View.GONE);
                clearCondition();
                break;
            case R.id.area_container://区域条件点击
                // Tapping a chip clears only that filter: the label falls back to its all-values
                // text, the stored list or map is emptied, and an existing popup is resynced so it
                // shows nothing selected.
                mArea_conditionTex.setText("全部地区");
                setSelectCitys(new ArrayList<String>());
                if (mAreaPop != null) {
                    mAreaPop.setHotCityList(getSelectCitys());
                }
                // The bar is hidden only if every filter is now empty, e.g. clearing area while a
                // brand is still set leaves it visible.
                hideCondition();
                break;
            case R.id.brand_container://品牌条件点击
                mBrand_conditionTex.setText("全部品牌");
                setSelectBrands(new HashMap<String, String>());
                if (mBrandPop != null) {
                    mBrandPop.refreshList(getSelectBrands());
                }
                hideCondition();
                break;
            case R.id.price_container://价位条件点击
                mPrice_conditionTex.setText("全部价位");
                setPrices(new ArrayList<String>());
                if (mPricePop != null) {
                    mPricePop.reShow(getPrices());
                }
                hideCondition();
                break;
            case R.id.add_all:
                // Inherited call behind the total bar's add-all button, shown only while some
                // filter or search is active.
                addMembersAllToGroup();//添加全部成员到群组
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 判断输入条件
     */
    public void hideCondition() {
        // Checks the three stored filters only; the search key is ignored, so the bar can hide
        // while a keyword search is still in effect.
        List<String> priceList = getPrices();
        List<String> cityList = getSelectCitys();
        Map<String, String> map = getSelectBrands();
        if (priceList.size() < 1 && cityList.size() < 1 && map.size() < 1) {
            mConditionsFra.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏选择来源FrameLayout
     */
    public void hideSelectFromFrg() {
        // Hides the contacts/groups source chooser and its divider, plus the total bar, once the
        // user starts filtering or searching.
        mDividerLine.setVisibility(View.GONE);
        mSelectFromFrg.setVisibility(View.GONE);
        mTotalSizeFra.setVisibility(View.GONE);
    }

    /**
     * 初始化选项卡
     */
    public void initTab() {
        // Each tab goes back to grey text and a down arrow, and any open popup is dismissed.
        // Calling it from every tab and dismiss path keeps at most one popup open and highlighted.
        mArea_tex.setTextColor(Color.parseColor("#666666"));
        mArea_flag_img.setImageResource(R.drawable.xiasanjiao_hei);
        if (mAreaPop != null && mAreaPop.isShowing()) {
            mAreaPop.dismiss();
        }
        mBrand_tex.setTextColor(Color.parseColor("#666666"));
        mBrand_flag_img.setImageResource(R.drawable.xiasanjiao_hei);
        if (mBrandPop != null && mBrandPop.isShowing()) {
            mBrandPop.dismiss();
        }
        mPrice_tex.setTextColor(Color.parseColor("#666666"));
        mPrice_flag_img.setImageResource(R.drawable.xiasanjiao_hei);
        if (mPricePop != null && mPricePop.isShowing()) {
            mPricePop.dismiss();
        }
    }

    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard with HIDE_NOT_ALWAYS, so the toggle can hide a keyboard the user
        // opened explicitly.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 清除筛选条件，恢复初始值
     */
    public void clearConditionUI() {
        // Only the UI is reset: the labels get their all-values texts, and each existing popup is
        // resynced with the current stored selections. The stored filters themselves are not
        // changed here.
        if (mAreaPop != null) {//设置选中的地区
            mAreaPop.setHotCityList(getSelectCitys());
        }
        mArea_conditionTex.setText("全部地区");
        mBrand_conditionTex.setText("全部品牌");
        if (mBrandPop != null) {//设置品牌
            mBrandPop.refreshList(getSelectBrands());
        }
        mPrice_conditionTex.setText("全部档次");
        if (mPricePop != null) {
            mPricePop.reShow(getPrices());//设置价格
        }
    }

    //处理拼接
    public String fetchListToString(List<String> list) {
        // Joins items with commas, e.g. [A, B, C] gives "A,B,C" and an empty list gives "". The
        // comma test checks the buffer length, not the index.
        StringBuffer stringBuffer = new StringBuffer();
        for (String con : list) {
            if (stringBuffer.length() != 0) {
                stringBuffer.append("," + con);
            } else {
                stringBuffer.append(con);
            }
        }
        return stringBuffer.toString();
    }

    //处理Map拼接
    public String fetchMapToString(Map<String, String> map) {
        // Joins only the keys with commas, in the map's own iteration order. Values are ignored,
        // and an empty map gives "".
        Set mapSet = map.entrySet();
        StringBuffer stringBuffer = new StringBuffer();
        Iterator i = mapSet.iterator();// 获得Set视图的迭代器　
        while (i.hasNext()) {// 取得下一个键值对
            Map.Entry entry1 = (Map.Entry) i.next();
            if (stringBuffer.length() != 0) {
                stringBuffer.append("," + entry1.getKey());
            } else {
                stringBuffer.append(entry1.getKey());
            }
        }
        return stringBuffer.toString();
    }
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tracing hooks wrap the handler; the selection logic sits between the enter and exit
        // calls.
        VdsAgent.onItemClick(this, parent, view, position, id);
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Positions are one higher than adapter indexes: position 1 maps to item 0. The selection
        // is then toggled through selectItem by user_id.
        AddmembersPersonModel model = mAdapter.getItems().get(position - 1);
        selectItem(model.user_id);
        // The title's confirm text shows the running selection count, e.g. three chosen users give
        // "确定(3)".
        setRightText("确定(" + fetchTotalSelect().size() + ")");
        mAdapter.notifyDataSetChanged();
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Closes this screen whenever a member-change broadcast arrives, including the one this screen
     * sends itself after a successful add.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AddMembersAc_UI.this.finish();//群组成员变更后结束自己
        }
    };
    private LocalBroadcastManager mLocalBroadcastManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; mLocalBroadcastManager is only assigned there.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The lifecycle overrides below report the activity's class name to the tracing monitors
        // around the normal super call, without changing screen behaviour.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Reports the start to NBSApplicationStateMonitor before the normal start; onStop mirrors
        // this with activityStopped.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
