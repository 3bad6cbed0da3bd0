/*
 * Lists mutual friends for AdsSameContactActivity, drawing each NetSameContactEntity with its
 * name, head image and a call button. The adapter keeps the list it was given by reference, so the
 * activity appends results to that list and calls notifyDataSetChanged. Tapping a row's call
 * button first posts a call_friend record carrying the stored user_id and auth_code. It then
 * starts a phone call to the friend's number through the activity context.
 */
package com.norrevo.carsourcecompile.main.address_list.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.address_list.model.NetSameContactEntity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;

public class AdsSameContactAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Same list instance the caller owns; getCount and getView read it directly.
     */
    private List<NetSameContactEntity> mNetSameContactEntityList;

    public AdsSameContactAdapter(Context context, List<NetSameContactEntity> netSameContactEntityList) {
        mContext = context;
        mNetSameContactEntityList = netSameContactEntityList;
    }

    @Override
    public int getCount() {
        return mNetSameContactEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNetSameContactEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent but attachToRoot false gives the row the ListView's layout
            // params and leaves attaching it to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.same_friend_child_item, parent, false);
            viewHolder.contact_iv = (NetworkImageView) convertView.findViewById(R.id.contact_iv);
            viewHolder.contact_name_tv = (TextView) convertView.findViewById(R.id.contact_name_tv);
            viewHolder.relation_iv = (ImageView) convertView.findViewById(R.id.relation_iv);
            viewHolder.take_phone_tv = (TextView) convertView.findViewById(R.id.take_phone_tv);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // final so the click listener below can capture this row's entity.
        final NetSameContactEntity netSameContactEntity = mNetSameContactEntityList.get(position);
        viewHolder.contact_name_tv.setText(netSameContactEntity.getFriend_name());
        viewHolder.contact_iv.setDefaultImageResId(R.drawable.morentouxiang);
        // An empty head image URL keeps the placeholder and sends no image request; the view
        // forgets the url of its previous row, so that row's image, still loading, is not shown.
        if (TextUtils.isEmpty(netSameContactEntity.getHead_image())) {
            viewHolder.contact_iv.setDefaultImageResId(R.drawable.morentouxiang);
            viewHolder.contact_iv.setImageUrl(null);
        } else {
            NetWorking.getInstance(mContext).img(netSameContactEntity.getHead_image(), viewHolder.contact_iv);
        }
        // A null relation throws NullPointerException here, as a switch on a String does on null.
        switch (netSameContactEntity.getRelation()) {
            case "0":
                viewHolder.relation_iv.setVisibility(View.GONE);
                break;
            case "1":
                viewHolder.relation_iv.setBackgroundResource(R.drawable.yiduhaoyou);
                break;
            case "2":
                viewHolder.relation_iv.setBackgroundResource(R.drawable.erduhaoyou);
                break;

        }
        viewHolder.relation_iv.setVisibility(View.GONE);
        // A new listener is set on every bind, so a recycled row calls the number of the contact
        // it now shows, not its earlier one.
        viewHolder.take_phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                callFriend(netSameContactEntity.getFriend_mobile());
                // ACTION_CALL dials at once and needs the CALL_PHONE permission, without which
                // startActivity throws SecurityException; mContext is the activity that
                // AdsSameContactActivity passes in.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + netSameContactEntity.getFriend_mobile()));
                mContext.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * 播打电话
     *
     * @param mobile
     */
    private void callFriend(String mobile) {
        // Missing keys in the shared store default to empty strings, so the request is sent even
        // without a stored login.
        String userId = CarSourceApplication.getApplication().getShare().getString("user_id", "");
        String auth_code = CarSourceApplication.getApplication().getShare().getString("auth_code", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("auth_code", auth_code);
        params.put("mobile", mobile);
        // The URL is Urls.BASE_URL plus the path, and the response is not read here; isDialogShow
        // returning false is the only change to the listener.
        NetWorking.getInstance(mContext).post(Urls.BASE_URL+"/action/v1/call_friend", params, new CarSourceCompileListener(mContext) {
            @Override
            public boolean isDialogShow() {
                return false;
            }
        });
    }

    /**
     * Caches the row's views in its tag for reuse by getView.
     */
    class ViewHolder {
        NetworkImageView contact_iv;
        TextView contact_name_tv;
        ImageView relation_iv;
        TextView take_phone_tv;

    }
}
