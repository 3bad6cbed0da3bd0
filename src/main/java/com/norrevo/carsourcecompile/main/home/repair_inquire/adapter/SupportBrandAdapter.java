package com.norrevo.carsourcecompile.main.home.repair_inquire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.main.home.repair_inquire.model.SupportBrand;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;

import java.util.List;

/**
 * The grid of the brands the VIN query supports: each brand's logo and name.
 */
public class SupportBrandAdapter extends BaseAdapter {

    private Context mContext;
    private List<SupportBrand> mBrands;

    public SupportBrandAdapter(Context context, List<SupportBrand> brands) {
        mContext = context;
        mBrands = brands;
    }

    @Override
    public int getCount() {
        return mBrands.size();
    }

    @Override
    public Object getItem(int position) {
        return mBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.support_brand_item, parent, false);
        }
        SupportBrand brand = mBrands.get(position);
        NetworkImageView icon = (NetworkImageView) convertView.findViewById(R.id.brand_icon);
        icon.setDefaultImageResId(R.drawable.brand_default_icon);
        NetWorking.getInstance(mContext).img(brand.getBrand_icon(), icon);
        ((TextView) convertView.findViewById(R.id.brand_name)).setText(brand.getBrand_name());
        return convertView;
    }
}
