/*
 * Backs a two-level expandable contact list: each string in mGroupList titles a group, and the
 * list at the same index of mChildList holds that group's contacts. Both lists are stored by
 * reference, so the caller edits them and calls notifyDataSetChanged to redraw. Row views are
 * recycled through holders: getContentView looks the child views up once when a row is inflated,
 * and setContentView binds a ContactEntity to them on every draw. Subclasses override
 * setContentView to change the binding while keeping the lookup and recycling.
 */
package com.norrevo.carsourcecompile.main.address_list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.List;

/**
 * 通讯录联系人Adapter
 *
 */

public class AdsContactAdapter extends BaseExpandableListAdapter
{
    /**
     * child
     */
    protected List<List<ContactEntity>> mChildList;
    /**
     * group
     */
    protected List<String> mGroupList;
    /**
     * context
     */
    protected Context mContext;

    /**
     * Caches the group title view in the group row's tag so recycled rows skip findViewById.
     */
    class GroupViewHolder
    {
        TextView group_name;
    }

    /**
     * Holds the child row's views so setContentView, including in subclasses, can rebind a
     * recycled row without searching it again.
     */
    public class ChildViewHolder
    {
        /**
         * The inflated row itself, set in getChildView.
         */
        public View view;

        public LinearLayout itemContainerLin;
        public FrameLayout itemFra;
        public NetworkImageView contact_iv;
        public ImageView relation_iv;
        /**
         * 联系人名
         */
        public TextView contact_name_tv;
        /**
         * 关系描述
         */
        public TextView relation_desc;
        /**
         * 选中的背景
         */
        public FrameLayout frameLayout;
        /**
         * 地域
         */
        public FontTextView contact_place_tv;
        /**
         * 销售车型tag
         */
        public FontTextView contact_car_tv;

        public ImageView selectFlagImg;
        public ImageView mShiMingFlagImg;//是否实名认证字酵头图标
    }

    /**
     * Takes both lists by reference; mChildList must have an entry for every index of mGroupList.
     */
    public AdsContactAdapter(Context context, List<String> groupList, List<List<ContactEntity>> childList)
    {
        this.mContext = context;
        this.mGroupList = groupList;
        this.mChildList = childList;
    }


    /**
     * Returns the live list the adapter draws, not a copy, so changes made through it show on the
     * next redraw.
     */
    public List<List<ContactEntity>> getmChildList()
    {
        return mChildList;
    }


    @Override
    public int getGroupCount()
    {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Throws IndexOutOfBoundsException if mChildList is shorter than mGroupList, since each
        // group index is looked up here.
        return mChildList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids repeat across groups (the first child of every group is 0); hasStableIds
        // returning false keeps the list from treating them as lasting identities.
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent)
    {

        GroupViewHolder groupViewHolder;

        // A null convertView means a new row to inflate; otherwise the holder stored in its tag is
        // reused.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_item, null);
            groupViewHolder.group_name = (TextView) convertView.findViewById(R.id.group_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.group_name.setText(mGroupList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent)
    {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_item, null);
            childViewHolder.view = convertView;
            // The lookup happens only for newly inflated rows; recycled rows reuse the holder's
            // references.
            getContentView(convertView, childViewHolder);
            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Bound on every call, new or recycled, so each row shows the contact at its current
        // position.
        ContactEntity contactEntity = mChildList.get(groupPosition).get(childPosition);
        setContentView(childViewHolder, contactEntity);
        return convertView;
    }


    /******
     **********************************转换视图里的内容**************************************************/
    protected void setContentView(ChildViewHolder childViewHolder, ContactEntity contactEntity)
    {
        childViewHolder.contact_name_tv.setText(contactEntity.getName());
        // Sets the placeholder first, then asks NetWorking to load the contact's picture into the
        // same view.
        childViewHolder.contact_iv.setDefaultImageResId(R.drawable.default_contact_bg);
        NetWorking.getInstance(mContext).img(contactEntity.getPicUrl(), childViewHolder.contact_iv);

        childViewHolder.contact_car_tv.setText(contactEntity.getSell_car());
        childViewHolder.contact_place_tv.setText(contactEntity.getPlcae());
        // getRelation() must not be null, because a switch on a null String throws
        // NullPointerException.
        // Each case sets both the icon's visibility and the text colour, so a recycled view keeps
        // neither from its previous row; "0" takes the layout's grey.
        switch (contactEntity.getRelation()) {
            case "0":
                childViewHolder.relation_iv.setVisibility(View.GONE);
                childViewHolder.relation_desc.setTextColor(Color.parseColor("#999999"));
                break;
            case "1":
                childViewHolder.relation_iv.setVisibility(View.VISIBLE);
                childViewHolder.relation_desc.setTextColor(mContext.getResources().getColor(com.norrevo.extend.R.color.main_bule));
                break;
            case "2":
                childViewHolder.relation_iv.setVisibility(View.VISIBLE);
                childViewHolder.relation_desc.setTextColor(mContext.getResources().getColor(R.color.color_3));
                break;
        }
        childViewHolder.relation_desc.setText(contactEntity.getMutual_friend_desc());
        // Selection state lives on the entity, so the highlight is set both ways on every bind;
        // setting only VISIBLE would leave recycled rows highlighted.
        if (contactEntity.isSelected()) {
            childViewHolder.frameLayout.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.frameLayout.setVisibility(View.GONE);
        }

        // TextUtils.equals handles a null value without throwing; "1" shows the real-name badge
        // and "0" hides it.
        if (TextUtils.equals("0",contactEntity.getIs_real_name_verify())){
            childViewHolder.mShiMingFlagImg.setVisibility(View.GONE);
        }else if (TextUtils.equals("1",contactEntity.getIs_real_name_verify())){
            childViewHolder.mShiMingFlagImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once per inflated row from getChildView; every view setContentView touches must be
     * found here, or binding hits a null reference.
     */
    protected void getContentView(View convertView, ChildViewHolder childViewHolder)
    {
        childViewHolder.contact_iv = (NetworkImageView) convertView.findViewById(R.id.contact_iv);
        childViewHolder.relation_iv = (ImageView) convertView.findViewById(R.id.relation_iv);
        childViewHolder.contact_name_tv = (TextView) convertView.findViewById(R.id.contact_name_tv);
        childViewHolder.relation_desc = (TextView) convertView.findViewById(R.id.relation_desc);
        childViewHolder.frameLayout = (FrameLayout) convertView.findViewById(R.id.selected_container);
        childViewHolder.contact_place_tv = (FontTextView) convertView.findViewById(R.id.contact_place_tv);
        childViewHolder.contact_car_tv = (FontTextView) convertView.findViewById(R.id.contact_car_tv);
        childViewHolder.mShiMingFlagImg = (ImageView) convertView.findViewById(R.id.shi_ming_flag);
    }


    /**
     * Returning true lets child rows be selected and clicked in the expandable list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }


}
