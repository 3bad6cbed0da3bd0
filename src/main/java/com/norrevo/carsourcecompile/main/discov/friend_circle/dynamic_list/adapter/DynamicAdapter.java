/*
 * Binds each DynamicModel in the list to one row of the dynamic list. HolderAdapter is given the
 * row layout by buildLayoutView. It gets a ViewHolder with the row's child views from
 * buindViewHolder, and hands that same object back to buildViewData as holder, where it is cast to
 * ViewHolder. The row shows the poster's avatar, name and time. Its middle area is one of three
 * views, picked by the item's type string.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.dynamic_list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.view.HolderAdapter;
import com.norrevo.carsourcecompile.common.view.RoundAngleImageView;
import com.norrevo.carsourcecompile.main.discov.friend_circle.dynamic_list.model.DynamicModel;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.List;

/**
 * 动态列表的适配器
 */
public class DynamicAdapter extends HolderAdapter<DynamicModel> {
    public DynamicAdapter(Context mContext, List<DynamicModel> mDateList) {
        super(mContext, mDateList);
    }

    @Override
    public int buildLayoutView() {
        return R.layout.item_dynamic_layout;
    }

    @Override
    public Object buindViewHolder(View converView) {
        // Keeps the row's child views in fields, so binding reaches them directly instead of
        // searching the view tree each time.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mFriend_touxiang_iv = (RoundAngleImageView) converView.findViewById(R.id.mFriend_touxiang_iv);
        viewHolder.mName_tv = (TextView) converView.findViewById(R.id.mName_tv);
        viewHolder.mDynamic_content_tv = (TextView) converView.findViewById(R.id.mDynamic_content_tv);
        viewHolder.mcomment_deleted_tv = (TextView) converView.findViewById(R.id.mcomment_deleted_tv);
        viewHolder.mDynamic_time_tv = (TextView) converView.findViewById(R.id.mDynamic_time_tv);
        viewHolder.mDian_zan_iv = (ImageView) converView.findViewById(R.id.mDian_zan_iv);
        return viewHolder;
    }

    @Override
    public void buildViewData(Context context, Object holder, DynamicModel dynamicModel, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The fallback image is set before any load starts, so the avatar view always has a
        // default resource to show.
        viewHolder.mFriend_touxiang_iv.setDefaultImageResId(R.drawable.fc_touxiang);
        // Any exception thrown while reading the head URL or starting the load falls through to
        // the same fixed drawable address used when the URL is empty.
        try {
            if (TextUtils.isEmpty(dynamicModel.getHeadUrl())) {
                // 没有头像地址时加载默认头像
                NetWorking.getInstance(context).img("drawable://2130837997", viewHolder.mFriend_touxiang_iv);
            } else {
                NetWorking.getInstance(context).img(dynamicModel.getHeadUrl(), viewHolder.mFriend_touxiang_iv);
            }
        } catch (Exception e) {
            NetWorking.getInstance(context).img("drawable://2130837997", viewHolder.mFriend_touxiang_iv);
        }
        viewHolder.mName_tv.setText(dynamicModel.getName());
        // Every case sets all three middle views explicitly because rows are reused. For example,
        // a row first bound as type "1" (like icon shown) and later as type "2" hides the icon and
        // shows the deleted notice. A type string outside "0", "1" and "2" matches no case and
        // leaves the visibility from the row's previous binding.
        switch (dynamicModel.getDynamicType()) {
            case "0"://0是文字动态
                viewHolder.mDynamic_content_tv.setVisibility(View.VISIBLE);
                viewHolder.mDian_zan_iv.setVisibility(View.GONE);
                viewHolder.mcomment_deleted_tv.setVisibility(View.GONE);
                // Only the text type writes content text. The other types hide the view instead of
                // clearing it.
                viewHolder.mDynamic_content_tv.setText(dynamicModel.getDynamicContent());
                break;
            case "1"://1是点赞
                viewHolder.mDynamic_content_tv.setVisibility(View.GONE);
                viewHolder.mDian_zan_iv.setVisibility(View.VISIBLE);
                viewHolder.mcomment_deleted_tv.setVisibility(View.GONE);
                break;
            case "2"://2是评论已删除的动态
                viewHolder.mDynamic_content_tv.setVisibility(View.GONE);
                viewHolder.mDian_zan_iv.setVisibility(View.GONE);
                viewHolder.mcomment_deleted_tv.setVisibility(View.VISIBLE);
                break;
        }
        viewHolder.mDynamic_time_tv.setText(dynamicModel.getDynamicTime());

    }

    /**
     * Holds the row's child views, filled once in buindViewHolder and read in buildViewData.
     */
    class ViewHolder {
        RoundAngleImageView mFriend_touxiang_iv;
        TextView mName_tv;
        TextView mDynamic_content_tv;
        TextView mcomment_deleted_tv;
        TextView mDynamic_time_tv;
        ImageView mDian_zan_iv;
    }
}
