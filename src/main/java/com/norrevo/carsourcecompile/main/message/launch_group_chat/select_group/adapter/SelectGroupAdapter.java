/*
 * Renders the contact rows of an expandable list used when starting a group chat, keeping the
 * group and child lists of the parent contact adapter and replacing only how a child row is drawn.
 * Each row shows the contact's name, an avatar loaded over the network and a selected or
 * unselected flag taken from the entity's checked state, and contacts marked default-selected get
 * a light grey background. Row views are recycled through a holder kept in the view tag.
 */
package com.norrevo.carsourcecompile.main.message.launch_group_chat.select_group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.RoundAngleImageView;
import com.norrevo.carsourcecompile.main.address_list.adapter.AdsContactAdapter;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.List;

/**
 * 
* Description: [发起群聊]选择群成员适配器<br/>
 */
public class SelectGroupAdapter extends AdsContactAdapter {

	public SelectGroupAdapter(Context mContext, List<String> mGroupList,
			List<List<ContactEntity>> mChildList) {
		super(mContext, mGroupList, mChildList);
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflating with the parent and attachToRoot false applies the parent's layout params
		// without adding the row. The holder is stored in the tag so recycled rows skip the
		// findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.launch_group_item, parent, false);
			viewHolder.headImg = (RoundAngleImageView) convertView.findViewById(R.id.contact_head);
			viewHolder.nameTex = (FontTextView) convertView.findViewById(R.id.contact_name);
			viewHolder.selectFlagImg = (ImageView) convertView.findViewById(R.id.select_flag);
			viewHolder.contact_bg_fl = (FrameLayout) convertView.findViewById(R.id.contact_bg_fl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ContactEntity contactEntity = mChildList.get(groupPosition).get(childPosition);
		viewHolder.nameTex.setText(contactEntity.getName());
		// The placeholder and the image load run on every bind, so a recycled row is always
		// pointed at the current contact's picture URL.
		viewHolder.headImg.setDefaultImageResId(R.drawable.default_contact_bg);
		NetWorking.getInstance(mContext).img(contactEntity.getPicUrl(), viewHolder.headImg);
		// Both branches set an image, so a recycled row never keeps the previous contact's flag.
		if (contactEntity.isChecked()) {
			viewHolder.selectFlagImg.setImageResource(R.drawable.yixuan);
		} else {
			viewHolder.selectFlagImg.setImageResource(R.drawable.weixuan);
		}
		// Both branches set the background colour for the same reason, since rows are reused.
		if (contactEntity.isDefaultSelected()) {
			viewHolder.contact_bg_fl.setBackgroundColor(Color.parseColor("#f7f7f7"));
		} else {
			viewHolder.contact_bg_fl.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}
	
	class ViewHolder {
		RoundAngleImageView headImg;
		FontTextView nameTex;
		ImageView selectFlagImg;
		FrameLayout contact_bg_fl;
	}

	/**
	 * Returning true lets the ExpandableListView treat each child row as selectable and deliver
	 * its clicks.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reports that item ids stay stable across data changes, so the list may use them to keep its
	 * state when the data is refreshed.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

}
