/*
 * Keeps the filter state (keyword, cities, brands, prices), the page number, the rows loaded so
 * far and the picked user ids, and leaves all drawing to a subclass through five abstract
 * callbacks. Each filter change clears the other kind of filter and calls the subclass's
 * startRefresh. refreshAction and moreAction request page 1 or the next page of
 * /auctionhall/v1/search; page 1 replaces the rows and later pages append to them. onFinish hands
 * the subclass a copy of the rows and the server's total. The two add requests send either the
 * picked ids or the current conditions, and both call addMembersToGroupOk on success.
 */
package com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers;

import android.text.TextUtils;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data half of the add-buyers screen: the buyers that /auctionhall/v1/search finds for the
 * hall by keyword, cities, brands and price bands, page after page; the buyers picked; and the
 * requests that add the picked ones (/auctionhall/v1/add_member) or all that the search finds
 * (/auctionhall/v1/add_by_search). A keyword search drops the conditions and a changed condition
 * drops the keyword; either starts the search again.
 */
public abstract class AddmembersAc_data extends BaseActivity {

    /**
     * Not assigned in this class. Every request sends it as hall_id, so it needs a value before
     * the first request.
     */
    protected String mHall_id;
    private List<String> mPrices = new ArrayList<String>();
    private List<String> mCitys = new ArrayList<String>();
    /**
     * LinkedHashMap keeps the order in which brands were picked, so the joined brands parameter
     * lists them in that order. Only the keys, the names, are sent.
     */
    private Map<String, String> mBrands = new LinkedHashMap<String, String>();
    /**
     * Empty means no keyword; conditions() still sends key_word, as an empty string.
     */
    private String mKeyContent = "";
    /**
     * Picked ids survive new searches and pages, since refreshing never clears this list.
     */
    private final List<String> mSelected = new ArrayList<String>();
    /**
     * Rows of every page loaded so far for the current search.
     */
    private final List<AddmembersPersonModel> mRows = new ArrayList<AddmembersPersonModel>();
    /**
     * user_num from the last page that parsed; left unchanged when parsing fails before it is
     * read.
     */
    private int mTotal;
    /**
     * 1-based page number of the latest request.
     */
    private int mPageNo = 1;

    public abstract void startRefresh();

    public abstract void showTable(List<AddmembersPersonModel> datas, int total);

    public abstract void showSearchNotDataPic(String url);

    public abstract void hideSearchNotDataPic();

    public abstract void addMembersToGroupOk();

    public List<String> getPrices() {
        return mPrices;
    }

    public void setPrices(List<String> prices) {
        // A null list becomes an empty one, so conditions() always has a list to join. The keyword
        // is cleared before startRefresh, so the new search runs on conditions alone.
        mPrices = prices == null ? new ArrayList<String>() : prices;
        mKeyContent = "";
        startRefresh();
    }

    public List<String> getSelectCitys() {
        return mCitys;
    }

    public void setSelectCitys(List<String> citys) {
        // Same rule as setPrices: null becomes empty, and the keyword is dropped.
        mCitys = citys == null ? new ArrayList<String>() : citys;
        mKeyContent = "";
        startRefresh();
    }

    /** The picked brands, name to id. */
    public Map<String, String> getSelectBrands() {
        return mBrands;
    }

    public void setSelectBrands(Map<String, String> brands) {
        // Same rule as setPrices; a null map becomes an empty LinkedHashMap.
        mBrands = brands == null ? new LinkedHashMap<String, String>() : brands;
        mKeyContent = "";
        startRefresh();
    }

    public String getKeyContent() {
        return mKeyContent;
    }

    /** The ids of the picked buyers. */
    public List<String> fetchTotalSelect() {
        // Returns the live list, not a copy, so a caller that changes it changes the selection.
        return mSelected;
    }

    public void selectItem(String userId) {
        // Toggles the id: remove returns true when the id was present, so a second tap unpicks the
        // buyer. Through this method an id is never held twice.
        if (!mSelected.remove(userId)) {
            mSelected.add(userId);
        }
    }

    /** Searches by keyword alone. */
    public void searchRequest(String keyWord) {
        mKeyContent = keyWord;
        // The conditions are replaced with new empty collections rather than cleared, so lists
        // handed in earlier through the setters aren't emptied under their owners.
        mPrices = new ArrayList<String>();
        mCitys = new ArrayList<String>();
        mBrands = new LinkedHashMap<String, String>();
        startRefresh();
    }

    public void clearCondition() {
        mKeyContent = "";
        mPrices = new ArrayList<String>();
        mCitys = new ArrayList<String>();
        mBrands = new LinkedHashMap<String, String>();
        startRefresh();
    }

    public void refreshAction() {
        // A refresh starts again at page 1, and the success handler then clears the rows before
        // adding.
        mPageNo = 1;
        request();
    }

    public void moreAction() {
        // The page number is advanced before the request, and failure steps it back.
        mPageNo++;
        request();
    }

    /**
     * Shared by the search and add_by_search so that both use the same filters. Lists are joined
     * with commas: cities [A, B] give "A,B", and an empty list gives an empty string.
     */
    private HashMap<String, Object> conditions() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("hall_id", mHall_id);
        params.put("key_word", mKeyContent);
        params.put("citys", TextUtils.join(",", mCitys));
        params.put("brands", TextUtils.join(",", mBrands.keySet()));
        params.put("prices", TextUtils.join(",", mPrices));
        return params;
    }

    private void request() {
        HashMap<String, Object> params = conditions();
        params.put("page_no", mPageNo);
        // Copied into a final local so the callback knows which page it answered, even if mPageNo
        // has moved on by then.
        final int pageNo = mPageNo;
        NetWorking.getInstance(this).get(Urls.getUrl("/auctionhall/v1/search", params), new CarSourceCompileListener(this) {
            @Override
            public boolean isDialogShow() {
                return false;
            }

            @Override
            public void success(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // Only page 1 clears the rows, so a refresh replaces them and moreAction
                    // appends.
                    if (pageNo == 1) {
                        mRows.clear();
                    }
                    mRows.addAll(ParseJsonUtil.parseResultJsonArray(json.getJSONArray("users").toString(), AddmembersPersonModel.class));
                    mTotal = json.getInt("user_num");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The no-data picture shows only for a keyword search with no rows; an empty
                // result from conditions alone hides it.
                if (mRows.isEmpty() && !TextUtils.isEmpty(mKeyContent)) {
                    showSearchNotDataPic("drawable://" + R.drawable.cuowu);
                } else {
                    hideSearchNotDataPic();
                }
            }

            @Override
            public void failure(String json) {
                super.failure(json);
                // Undoes the moreAction step, so a failed page 3 sets the number back to 2 and the
                // next load asks for page 3 again. The floor of 1 keeps a failed first page from
                // setting it to 0.
                mPageNo = Math.max(1, pageNo - 1);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A copy is passed, so the subclass can keep or change its list without touching
                // mRows.
                showTable(new ArrayList<AddmembersPersonModel>(mRows), mTotal);
            }
        });
    }

    /** Adds the picked buyers to the hall. */
    public void addMembersToGroup() {
        // With nothing picked, a toast asks for a buyer and no request is sent.
        if (mSelected.isEmpty()) {
            showToast("请选择买家");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("hall_id", mHall_id);
        // The picked ids go as one comma-joined string: ["12", "34"] gives "12,34".
        params.put("user_ids", TextUtils.join(",", mSelected));
        NetWorking.getInstance(this).post(Urls.getUrl("/auctionhall/v1/add_member"), params, new CarSourceCompileListener(this) {
            @Override
            public void success(String data) {
                // The selection isn't cleared here; what follows is up to the subclass.
                addMembersToGroupOk();
            }
        });
    }

    /** Adds every buyer that the current search finds. */
    public void addMembersAllToGroup() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The post takes string parameters, so each condition value is converted with
        // String.valueOf. page_no isn't among the conditions, so the request covers the whole
        // search rather than one page.
        for (Map.Entry<String, Object> entry : conditions().entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        NetWorking.getInstance(this).post(Urls.getUrl("/auctionhall/v1/add_by_search"), params, new CarSourceCompileListener(this) {
            @Override
            public void success(String data) {
                addMembersToGroupOk();
            }
        });
    }
}
