/*
 * Contact-list adapter that binds rows as AdsContactAdapter does, then reworks the relation text
 * for each relation value.
 */
package com.norrevo.carsourcecompile.main.address_list.adapter;

import android.content.Context;
import android.view.View;

import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.extend.R;

import java.util.List;

/**
 * 通讯录联系人Adapter
 */

public class AdsContactForMyContactAdapter extends AdsContactAdapter
{
    public AdsContactForMyContactAdapter(Context context, List<String> groupList, List<List<ContactEntity>> childList)
    {
        super(context, groupList, childList);
    }

    @Override
    protected void setContentView(ChildViewHolder childViewHolder, ContactEntity contactEntity)
    {
        super.setContentView(childViewHolder, contactEntity);
        // Runs after the base binding, so it overrides it: "1" rows end with empty relation text,
        // "2" rows keep the mutual-friend description in color_3, and "0" only hides the icon
        // again. A null relation throws in the base switch before reaching here.
        switch (contactEntity.getRelation()) {
            case "0":
                childViewHolder.relation_iv.setVisibility(View.GONE);
                break;
            case "1":
                childViewHolder.relation_desc.setTextColor(mContext.getResources().getColor(R.color.main_bule));
                childViewHolder.relation_desc.setText("");
                break;
            case "2":
                childViewHolder.relation_desc.setTextColor(mContext.getResources().getColor(com.example.zhihuangtongerqi.R.color.color_3));
                childViewHolder.relation_desc.setText(contactEntity.getMutual_friend_desc());
                break;

        }
    }
}
