/*
 * Binds a ContactEntity search result into a single-type list row while contacts are being chosen.
 * getChildViewIds lists the row's view ids, and update reaches those views by their index in that
 * array through view, textView and imageView. Besides the fields AdsContactAdapter shows, each row
 * carries a check icon whose picture follows isChecked and isDefaultSelected.
 */
package com.norrevo.carsourcecompile.main.address_list.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

/**
 * 选择联系人时搜索结果的Adapter
 */

public class AdsSelectSearchResultAdapter extends SingleTypeAdapter {
    /**
     * Used to load images and to read colours in update.
     */
    private Context mContext;

    public AdsSelectSearchResultAdapter(Activity activity, int layoutResourceId) {
        super(activity.getLayoutInflater(), layoutResourceId);
        mContext = activity;
    }

    public AdsSelectSearchResultAdapter(Context context, int layoutResourceId) {
        super(LayoutInflater.from(context), layoutResourceId);
        mContext = context;
    }

    /**
     * Takes the context from the inflater, so all three constructors end with the same two values
     * set.
     */
    public AdsSelectSearchResultAdapter(LayoutInflater inflater, int layoutResourceId) {
        super(inflater, layoutResourceId);
        mContext = inflater.getContext();
    }

    @Override
    protected int[] getChildViewIds() {
        // The order is the index map for update: 0 head image, 1 relation icon, 3 relation text, 4
        // selection highlight, 8 check icon, 10 real-name badge.
        return new int[]{R.id.contact_iv, R.id.relation_iv, R.id.contact_name_tv, R.id.relation_desc, R.id.selected_container,
                R.id.contact_place_tv, R.id.contact_car_tv, R.id.item_container,R.id.checked_icon,R.id.item_fra,R.id.shi_ming_flag};
    }

    @Override
    protected void update(int position, Object item) {
        ContactEntity contactEntity = (ContactEntity) item;
        ((NetworkImageView) view(0)).setDefaultImageResId(R.drawable.morentouxiang);
        String headUrl = contactEntity.getPicUrl();
        NetWorking.getInstance(mContext).img(headUrl, ((NetworkImageView) view(0)));
        // The check icon is always shown in this list.
        view(8).setVisibility(View.VISIBLE);
        textView(2).setText(contactEntity.getName());

        // getBindModel must hold a NetContactEntyty: another type throws ClassCastException, and
        // null throws at getTag_info.
        NetContactEntyty netContactEntyty = (NetContactEntyty) contactEntity.getBindModel();
        // The car-tag text comes from the bound network model's tag_info, not from the entity.
        textView(6).setText(netContactEntyty.getTag_info());
        textView(5).setText(contactEntity.getPlcae());
        switch (contactEntity.getRelation()) {
            case "0":
                view(1).setVisibility(View.GONE);
                break;
            case "1":
                view(1).setVisibility(View.VISIBLE);
                textView(3).setTextColor(mContext.getResources().getColor(com.norrevo.extend.R.color.main_bule));
                break;
            case "2":
                view(1).setVisibility(View.VISIBLE);
                textView(3).setTextColor(mContext.getResources().getColor(R.color.color_3));
                break;

        }
        textView(3).setText(contactEntity.getMutual_friend_desc());
        if (contactEntity.isSelected()) {
            view(4).setVisibility(View.VISIBLE);
        } else {
            view(4).setVisibility(View.GONE);
        }

        if (contactEntity.isChecked())
        {
            imageView(8).setImageResource(R.drawable.select_circle_lan);
        }else
        {
            imageView(8).setImageResource(R.drawable.select_circle_hui);
        }

        // Runs after the isChecked choice, so a default-selected contact shows the grey-white
        // circle whether it is checked or not; both branches set the same white backgrounds.
        if (contactEntity.isDefaultSelected())
        {
            view(7).setBackgroundColor(Color.WHITE);
            view(9).setBackgroundColor(Color.WHITE);
            imageView(8).setImageResource(R.drawable.select_circle_hui_bai);
        }else
        {
            view(7).setBackgroundColor(Color.WHITE);
            view(9).setBackgroundColor(Color.WHITE);
        }

        if (TextUtils.equals("0",contactEntity.getIs_real_name_verify())){
            view(10).setVisibility(View.GONE);
        }else if (TextUtils.equals("1",contactEntity.getIs_real_name_verify())){
            view(10).setVisibility(View.VISIBLE);
        }
    }
}
