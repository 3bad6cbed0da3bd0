/*
 * Child-row adapter for the brand-preference popup: it draws each brand with its network icon, its
 * name and a selected or unselected marker driven by the entity's check flag. Group rows and the
 * holder class come from ExpandableSideAdapter, and only getChildView is replaced here.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_infor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.db.carbrand.model.BrandEntity;
import com.norrevo.carsourcecompile.common.view.brandview.ExpandableSideAdapter;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.List;

/**
 * 加入二级分类界面，二级目录界面不显示
 */
public class BrandHobbyPopAdapter extends ExpandableSideAdapter {
    /**
     * @param context      上下文
     * @param groupList    分组列表
     * @param childItemMap ITEM列表
     */
    public BrandHobbyPopAdapter(Context context, List<String> groupList,
                                List<List<BrandEntity>> childItemMap) {
        super(context, groupList, childItemMap);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Rows are recycled: a new view gets a holder stored as its tag and a reused view reads it
        // back, so the child lookups run once per view.
        if (null == convertView) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.brand_hobby_item, parent, false);
            holder.child_txt = (TextView) convertView.findViewById(R.id.child_txt);
            holder.car_icon = (NetworkImageView) convertView.findViewById(R.id.car_icon);
            holder.selected_v = convertView.findViewById(R.id.selected_v);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        BrandEntity item = childList.get(groupPosition).get(childPosition);
        // The default image is set before the network load so that a placeholder shows while the
        // icon is fetched.
        holder.car_icon.setDefaultImageResId(R.drawable.brand_default_icon);
        NetWorking.getInstance(mContext).img(item.getBrand_icon(), holder.car_icon);
        holder.child_txt.setText(item.getBrand());
        holder.selected_v.setVisibility(View.VISIBLE);
        // Both branches set the marker image and the text colour, so a recycled row never keeps a
        // previous brand's state; checked rows get blue text and the others dark grey.
        if (item.isCheck()) {
            ((ImageView) holder.selected_v).setImageResource(R.drawable.qian_zai_mai_jia_yi_xuan);
            holder.child_txt.setTextColor(Color.parseColor("#1081e0"));
        } else {
            ((ImageView) holder.selected_v).setImageResource(R.drawable.qian_zai_mai_jia_wei_xuan);
            holder.child_txt.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
}
