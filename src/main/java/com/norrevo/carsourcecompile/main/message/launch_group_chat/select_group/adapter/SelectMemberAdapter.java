/*
 * Binds the child rows of the contact list on the member-picking screen, keeping the parent
 * adapter's group names and per-group contact lists. Each row shows the name, avatar, place, tag
 * info from the entity's bound network model, a relation icon with a mutual-friend description, a
 * selected overlay, a check circle and a real-name badge. Views are looked up once and cached in a
 * holder on the row tag. Later steps override earlier ones: the default-selected check runs after
 * the checked check, so its icon wins.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.address_list.adapter.AdsContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.List;

/**
 * 
* Description: [选择成员]boss列表adapter
 */
public class SelectMemberAdapter extends AdsContactAdapter {

	public SelectMemberAdapter(Context mContext, List<String> mGroupList,
			List<List<ContactEntity>> mChildList) {
		super(mContext, mGroupList, mChildList);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();

			// With a null root, the layout's own root layout params are dropped and the list
			// supplies default ones.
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
			childViewHolder.frameLayout = (FrameLayout) convertView
					.findViewById(R.id.selected_container);
			childViewHolder.contact_place_tv = (FontTextView) convertView
					.findViewById(R.id.contact_place_tv);
			childViewHolder.contact_car_tv = (FontTextView) convertView
					.findViewById(R.id.contact_car_tv);
			childViewHolder.itemContainerLin = (LinearLayout) convertView
					.findViewById(R.id.item_container);
			childViewHolder.selectFlagImg = (ImageView) convertView
					.findViewById(R.id.checked_icon);
			childViewHolder.itemFra = (FrameLayout) convertView
					.findViewById(R.id.item_fra);
			childViewHolder.mShiMingFlagImg = (ImageView) convertView.findViewById(R.id.shi_ming_flag);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// The check icon is forced visible on every bind, whatever state the recycled row was in.
		childViewHolder.selectFlagImg.setVisibility(View.VISIBLE);

		ContactEntity entity = mChildList.get(groupPosition).get(childPosition);
		childViewHolder.contact_name_tv.setText(entity.getName());
		childViewHolder.contact_iv
				.setDefaultImageResId(R.drawable.default_contact_bg);
		NetWorking.getInstance(mContext).img(entity.getPicUrl(),
				childViewHolder.contact_iv);
		// The bound model must be a NetContactEntyty. Any other type throws ClassCastException,
		// and a null model makes the next line throw NullPointerException.
		NetContactEntyty netEntity = (NetContactEntyty) entity.getBindModel();
		childViewHolder.contact_car_tv.setText(netEntity.getTag_info());
		childViewHolder.contact_place_tv.setText(entity.getPlcae());

		// A switch on a String throws NullPointerException when the relation is null. "0" hides
		// the relation icon. "1" and "2" show it and change the description colour. Any other
		// value leaves the row as it was.
		switch (entity.getRelation()) {
		case "0":
			childViewHolder.relation_iv.setVisibility(View.GONE);
			break;
		case "1":
			childViewHolder.relation_iv.setVisibility(View.VISIBLE);
			// Relation "1" takes its colour from the extend module's resources, while "2" uses the
			// app's own colour resource.
			childViewHolder.relation_desc.setTextColor(mContext.getResources()
					.getColor(com.norrevo.extend.R.color.main_bule));

			break;
		case "2":
			childViewHolder.relation_iv.setVisibility(View.VISIBLE);
			childViewHolder.relation_desc.setTextColor(mContext.getResources()
					.getColor(R.color.color_3));
			break;

		default:
			break;
		}
		// The description text is set for every relation value, including "0" where the icon is
		// hidden.
		childViewHolder.relation_desc.setText(entity.getMutual_friend_desc());

		// The overlay follows isSelected, a separate flag from isChecked, which drives the check
		// circle below.
		if (entity.isSelected()) {
			childViewHolder.frameLayout.setVisibility(View.VISIBLE);
		} else {
			childViewHolder.frameLayout.setVisibility(View.GONE);
		}
		if (entity.isChecked()) {
			childViewHolder.selectFlagImg
					.setImageResource(R.drawable.select_circle_lan);
		} else {
			childViewHolder.selectFlagImg
					.setImageResource(R.drawable.select_circle_hui);
		}
		// This runs after the checked branch, so a default-selected contact always shows the
		// grey-white circle. For example, a contact that is both checked and default-selected ends
		// with select_circle_hui_bai, not the blue circle. Both branches set the same white
		// backgrounds.
		if (entity.isDefaultSelected()) {
			childViewHolder.itemContainerLin.setBackgroundColor(Color.WHITE);
			childViewHolder.itemFra.setBackgroundColor(Color.WHITE);
			childViewHolder.selectFlagImg
					.setImageResource(R.drawable.select_circle_hui_bai);
		} else {
			childViewHolder.itemContainerLin.setBackgroundColor(Color.WHITE);
			childViewHolder.itemFra.setBackgroundColor(Color.WHITE);
		}
		
		//系统用户打实名制认证标识
		if(!TextUtils.equals("1", entity.getIs_real_name_verify())) {
			// A verify flag of "1" shows the badge. Any other value, null included, hides it, so a
			// recycled row never keeps the previous contact's badge.
			childViewHolder.mShiMingFlagImg.setVisibility(View.GONE);
		}  else if (TextUtils.equals("1", entity.getIs_real_name_verify())) {
			childViewHolder.mShiMingFlagImg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
