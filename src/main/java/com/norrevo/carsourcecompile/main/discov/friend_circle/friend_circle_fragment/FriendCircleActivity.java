/*
 * Shows a bare list view that gets a DynamicAdapter over the returned entries once the message
 * list request succeeds. Until then, and if the request never succeeds, the list stays empty.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.friend_circle_fragment;

import android.widget.ListView;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.discov.friend_circle.dynamic_list.adapter.DynamicAdapter;
import com.norrevo.carsourcecompile.main.discov.friend_circle.dynamic_list.model.DynamicModel;
import com.norrevo.net.network.NetWorking;

import java.util.HashMap;
import java.util.List;

/**
 * 朋友圈: the friend circle's messages, opened from the discover tab.
 */
public class FriendCircleActivity extends BaseActivity {

    private ListView mList;

    @Override
    public void findView() {
        setTitleViewText("朋友圈");
        mList = new ListView(this);
        setContentView(mList);
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        // Sent with an empty parameter map. The listener's type argument names DynamicModel as the
        // entry type.
        NetWorking.getInstance(this).get(Urls.getUrl(Urls.URL_MSG_LIST, new HashMap<String, Object>()), new CarSourceCompileListener<DynamicModel>(this) {
            @Override
            public void success(List<DynamicModel> result) {
                // The adapter is only ever created here, after the data arrives.
                mList.setAdapter(new DynamicAdapter(FriendCircleActivity.this, result));
            }
        });
    }
}
