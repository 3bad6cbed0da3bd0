/*
 * Shows the mutual friends shared with the contact whose mobile number arrives as the "mobile"
 * extra, and opens HeShopActivity for a tapped friend. findView sets the layout and finds the
 * ListView, which setEvent and initData both use, so it has to run before them. initData reads the
 * extra, creates the list and hands that same list to AdsSameContactAdapter, then requests
 * /friend/v1/relationship. The response is appended to the shared list and the adapter is told to
 * redraw. The lifecycle overrides report to the NBS tracing hooks before calling super.
 */
package com.norrevo.carsourcecompile.main.address_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.address_list.adapter.AdsSameContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.NetSameContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetSameContactListEntity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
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
import java.util.List;

@NBSInstrumented
public class AdsSameContactActivity extends BaseActivity implements TraceFieldInterface {

    private ListView mSame_contact_lv;
    private AdsSameContactAdapter mSameContactAdapter;
    /**
     * Created in initData and shared by reference with the adapter; the click handler reads from
     * it, so the rows and this list stay index-aligned.
     */
    List<NetSameContactEntity> mNetSameContactEntityList;
    //手机号
    private String mobile;

    @Override
    public void findView() {
        setTitleViewText("共同好友");
        setContentView(R.layout.aty_same_contact_layout);
        mSame_contact_lv = (ListView) findViewById(R.id.mSame_contact_lv);


    }

    @Override
    public void setEvent() {
        mSame_contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // position indexes the same list the adapter draws, so HeShopActivity receives the
                // tapped friend's own mobile number under the "mobile" key.
                String mobile = mNetSameContactEntityList.get(position).getFriend_mobile();
                Intent intent = new Intent(AdsSameContactActivity.this, HeShopActivity.class);
                intent.putExtra("mobile",mobile);
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void initData() {
        if (getIntent()!=null)
        {
            mobile=getIntent().getStringExtra("mobile");
        }
        mNetSameContactEntityList = new ArrayList<NetSameContactEntity>();
        mSameContactAdapter = new AdsSameContactAdapter(this, mNetSameContactEntityList);
        mSame_contact_lv.setAdapter(mSameContactAdapter);
        // Runs after the adapter is set, so the empty list is shown until the request succeeds.
        getSameContactList();
    }

    /**
     * 获取共同好友列表
     */

    private void getSameContactList()
    {
        HashMap<String, Object> parmas = new HashMap<String, Object>();
        // The number from the intent extra becomes the query parameter of the GET URL.
        parmas.put("mobile", mobile);

        NetWorking.getInstance(this).get(Urls.getUrl("/friend/v1/relationship", parmas), new CarSourceCompileListener<NetSameContactListEntity>(AdsSameContactActivity.this) {
            @Override
            public void success(NetSameContactListEntity entity) {
             // getFriend_list() must not be null, as ArrayList.addAll throws NullPointerException
             // on null; the list is empty before this, since the request is issued only from
             // initData, right after the list is created.
             mNetSameContactEntityList.addAll(entity.getFriend_list());
                mSameContactAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPostCreate(Bundle bundle) {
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
