/*
 * Draws each contact row for the selectable contact list and reuses recycled row views through a
 * holder kept in the view tag. A row shows the name, an avatar loaded by URL over a default image,
 * a relation badge picked by the relation code and a mutual-friend description. When the entity is
 * flagged selected, the row also shows a selection overlay. Children are reported selectable and
 * ids stable, so taps reach the list's child click listener.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevo.carsourcecompile.main.address_list.adapter.AdsContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.List;

public class SelectFriendShopAdapter extends AdsContactAdapter {
    public SelectFriendShopAdapter(Context mContext, List<String> mGroupList, List<List<ContactEntity>> mChildList) {
        super(mContext, mGroupList, mChildList);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Only a fresh row is inflated and has its subviews looked up; a recycled row reuses the
        // holder stored in its tag, so every field below must be reset on each call.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.child_item, null);
            childViewHolder.view = convertView;

            childViewHolder.contact_iv = (NetworkImageView) convertView
                    .findViewById(R.id.contact_iv);
            childViewHolder.relation_iv = (ImageView) convertView
                    .findViewById(R.id.relation_iv);
            childViewHolder.contact_name_tv = (TextView) convertView
                    .findViewById(R.id.contact_name_tv);
            childViewHolder.relation_desc = (TextView) convertView
                    .findViewById(R.id.relation_desc);
            childViewHolder.frameLayout = (FrameLayout) convertView.findViewById(R.id.selected_container);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        ContactEntity contactEntity = mChildList
                .get(groupPosition).get(childPosition);
        childViewHolder.contact_name_tv.setText(contactEntity.getName());
        // The default image is set before each load, which gives the avatar a fallback image.
        childViewHolder.contact_iv
                .setDefaultImageResId(R.drawable.default_contact_bg);


        NetWorking.getInstance(mContext).img(contactEntity.getPicUrl(), childViewHolder.contact_iv);

        // Codes "0", "1" and "2" hide the badge or show one of two badges; any other code leaves
        // the badge as the recycled row last had it.
        switch (contactEntity.getRelation()) {
            case "0":// 不显示

                childViewHolder.relation_iv.setVisibility(View.GONE);
                break;
            case "1":// 显示
                childViewHolder.relation_iv.setVisibility(View.VISIBLE);
                childViewHolder.relation_iv
                        .setBackgroundResource(R.drawable.wopengyou);
                break;
            case "2":// 显示-他的朋友
                childViewHolder.relation_iv.setVisibility(View.VISIBLE);
                childViewHolder.relation_iv
                        .setBackgroundResource(R.drawable.tadepengyou);
                break;
        }
        childViewHolder.relation_desc.setText(contactEntity
                .getMutual_friend_desc());
        // Both branches are needed because rows are recycled: without the GONE case, a reused row
        // would keep the overlay of a contact selected earlier.
        if (contactEntity.isSelected()) {
            childViewHolder.frameLayout.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.frameLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
