/*
 * Lists peer contacts, using its own layout and fetching them from "/friend/v2/peers". findView
 * binds the same fields that the base class uses, but to this layout's ids. init runs the base
 * init and then the simulated gesture. getContactList sends a GET request, and a successful
 * response goes to buildContactData.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.util.Log;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.common.view.brandview.SideBar;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.extend.view.pullrefresh.PullToRefreshExpandableListView;
import com.norrevo.net.netroid.DefaultRetryPolicy;
import com.norrevo.net.netroid.Listener;
import com.norrevo.net.netroid.Request;
import com.norrevo.net.netroid.request.StringRequest;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.HashMap;

public class AdsPeerContactFragment extends AdsContactFragment {


    /**
     * Does not call super.findView; every shared field is bound here from this layout, and the
     * list only refreshes by pulling from the top.
     */
    @Override
    public void findView() {
        mSide_bar = (SideBar) findView(R.id.mSide_barss);
        mLetter_tv = findFontTextView(R.id.letter_tvs);
        mContact_ptr_lv = (PullToRefreshExpandableListView) findView(R.id.mContact_ptr_lvss);
        mContact_ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mContact_elv = mContact_ptr_lv.getRefreshableView();
        mNo_date_vs = (TextView) findView(R.id.no_date_vss);
        mDialog = new NetWorkProgressDialog(getActivity());
    }

    @Override
    public void init() {
        super.init();
        SimulationGestureUtil.simulationGesture(mContact_ptr_lv, getActivity());
    }


    @Override
    public Object postView() {
        return R.layout.frag_contact_peer_layout;
    }

    /**
     * The progress flag is not used: no dialog is shown, and only onSuccess is overridden here.
     */
    protected void getContactList(final boolean isNeedProgress) {
        HashMap<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("key_word", "");
        // Relation type "3" and peers "1" ask for peers, with an empty keyword as the search term.
        parmas.put("relation_type", "3");
        parmas.put("peers","1");
        String url = Urls.getUrl("/friend/v2/peers", parmas);
        StringRequest stringRequest = new StringRequest(Request.GET, url, new Listener<String>() {
            @Override
            public void onSuccess(String response) {
                Log.e("skk", "stringRequest success");
                buildContactData(response);
            }

        });
        // Each try waits up to 5000 ms, with up to 3 retries, and a backoff multiplier of 1.0
        // keeps the timeout from growing between tries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        NetWorking.getInstance(getActivity()).getQueue().add(stringRequest);
    }

}
