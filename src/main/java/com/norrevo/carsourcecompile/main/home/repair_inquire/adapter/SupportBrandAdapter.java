/*
 * Fills each cell of the supported-brand grid from one SupportBrand. The cell layout comes from
 * buildLayoutView and buindViewHolder hands back the cell view itself. buildViewData then puts the
 * logo, loaded by URL, and the brand name into that cell.
 */
package com.norrevo.carsourcecompile.main.home.repair_inquire.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.view.HolderAdapter;
import com.norrevo.carsourcecompile.main.home.repair_inquire.model.SupportBrand;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;

import java.util.List;

/**
 * The grid of the brands the VIN query supports: each brand's logo and name.
 */
public class SupportBrandAdapter extends HolderAdapter<SupportBrand> {

    public SupportBrandAdapter(Context context, List<SupportBrand> brands) {
        super(context, brands);
    }

    @Override
    public int buildLayoutView() {
        return R.layout.support_brand_item;
    }

    @Override
    public Object buindViewHolder(View convertView) {
        // The holder is the cell view itself, so buildViewData looks up its child views again on
        // every bind.
        return convertView;
    }

    @Override
    public void buildViewData(Context context, Object holder, SupportBrand brand, int position) {
        // The holder is whatever buindViewHolder returned, hence the cast back to View.
        View row = (View) holder;
        NetworkImageView icon = (NetworkImageView) row.findViewById(R.id.brand_icon);
        icon.setDefaultImageResId(R.drawable.brand_default_icon);
        NetWorking.getInstance(context).img(brand.getBrand_icon(), icon);
        ((TextView) row.findViewById(R.id.brand_name)).setText(brand.getBrand_name());
    }
}
