/*
 * Lists the cars posted to the current group. postView builds a ListView backed by
 * CarSource_Adapter, and init requests /chatgroup/v1/group_cars for the group id taken from
 * mGroupInfo. Each car in the reply's "cars" array is wrapped in a NativeCarSourceItemModel. The
 * wrapped list then replaces the adapter's items. The adapter receives this fragment, and through
 * getISkipActivity it reaches the inherited mSkipActivity.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.group_car_source;

import android.widget.ListView;

import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.main.message.chat_room.abs.ChatBaseFragment;
import com.norrevo.carsourcecompile.main.message.chat_room.abs.ISkipActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.adapter.CarSource_Adapter;
import com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.model.NativeCarSourceItemModel;
import com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.net_modle.NetCarSourceItemModel;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群车源: the cars that the group's members have posted to it.
 */
public class CarSourceFrag_UI extends ChatBaseFragment {

    private CarSource_Adapter mAdapter;

    @Override
    public Object postView() {
        ListView list = new ListView(getActivity());
        // mAdapter is only created here, so a reply that reached success before postView had run
        // would find it null.
        mAdapter = new CarSource_Adapter(getActivity(), R.layout.group_car_item, this);
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void init() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The group id is added to the query by Urls.getUrl, together with any other entries in
        // params.
        params.put("group_id", mGroupInfo.getCurrentId());
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/chatgroup/v1/group_cars", params), new CarSourceCompile2Listener(getActivity()) {
            @Override
            public void success(String result) {
                try {
                    List<NativeCarSourceItemModel> items = new ArrayList<NativeCarSourceItemModel>();
                    // The "cars" field is read as a string and parsed into a typed array. A
                    // missing field or malformed JSON throws JSONException, which is caught below.
                    for (NetCarSourceItemModel car : ParseJsonUtil.parseResultJsonArray(
                            new JSONObject(result).getString("cars"), NetCarSourceItemModel.class)) {
                        items.add(new NativeCarSourceItemModel(car));
                    }
                    // The old rows are cleared before the new list is set, so a reload shows only
                    // the latest reply.
                    mAdapter.getItems().clear();
                    mAdapter.setItems(items);
                    // refreshComplete is only reached after a successful parse. On a JSONException
                    // the stack trace is printed and the list stays as it was.
                    refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public ISkipActivity getISkipActivity() {
        return mSkipActivity;
    }
}
