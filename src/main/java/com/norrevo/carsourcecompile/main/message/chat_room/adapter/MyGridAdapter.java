/*
 * Backs a grid of group members followed by one or two action icon cells. getCount adds one
 * trailing cell, plus a second when isCanRemove is set. getView reuses cells through the ViewHoler
 * stored in the view tag, and setViewMessage then decides by position whether a cell shows a
 * member or an icon. setData and setIsCanRemove only replace fields and do not notify, so the grid
 * redraws only after the caller calls notifyDataSetChanged.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.List;

/**
 * 群成员网格，末尾附加添加/删除按钮
 * 
 */
public class MyGridAdapter extends ArrayAdapter {

	private Context mContext;

	/**
	 * When true, position list.size()+1 becomes a second icon cell; when false, only position
	 * list.size() is an icon.
	 */
	private boolean isCanRemove = false;

	private List<ContactEntity> list;

	public void setIsCanRemove(boolean bool) {
		isCanRemove = bool;
	}
	public MyGridAdapter(Activity activity, List<ContactEntity> list) {
		// ArrayAdapter gets resource 0 and no items; getCount and getView are overridden to read
		// the list field instead.
		super(activity, 0);
		this.mContext = activity;
		this.list = list;
	}

    public void setData(List<ContactEntity> list){
        this.list = list;
    }
	@Override
	public int getCount() {
		// For example, 5 members give 6 cells, or 7 with removal on. An empty list still yields
		// the first icon cell.
		return isCanRemove ? list.size()+2 : list.size()+1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHoler holer = null;
		if (view == null) {
			holer = new ViewHoler();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.chat_group_mem_message_layout, parent, false);
			holer.textView = (FontTextView) view
					.findViewById(R.id.item_name_text);
			holer.imagview = (NetworkImageView) view.findViewById(R.id.img_item);
			// The placeholder is set only when the cell is inflated, so recycled cells keep it
			// without setting it again.
			holer.imagview.setDefaultImageResId(R.drawable.morentouxiang_new);
			view.setTag(holer);
		} else {
			holer = (ViewHoler) view.getTag();
		}
		setViewMessage(position, holer);
		return view;
	}

	/**
	 * 设置item的UI
	 * 
	 * @param position
	 * @param holer
	 */
	private void setViewMessage(int position, ViewHoler holer) {
		// In both modes, position list.size() is the first icon. Only in removal mode is
		// list.size()+1 the second icon. Every lower position indexes a member.
		if (isCanRemove == false) {
			if (position == list.size()) {
				// Icon cells hide the caption so that only the image shows.
				holer.textView.setVisibility(View.GONE);
				NetWorking.getInstance(mContext).img("drawable://2130837615", holer.imagview);
			} else {
                if(TextUtils.isEmpty(list.get(position).getPicUrl())){
                    NetWorking.getInstance(mContext).img("drawable://2130837658", holer.imagview);
                }else {
                    NetWorking.getInstance(mContext).img(list.get(position).getPicUrl(), holer.imagview);
                }
				holer.textView.setVisibility(View.VISIBLE);
				// Trimmed names longer than three characters are cut to three characters plus
				// "...". For example, "Alexander" shows as "Ale..." and "Tom" shows unchanged.
				if (list.get(position).getName().trim().length() > 3) {
					holer.textView.setText(list.get(position).getName().trim()
							.substring(0, 3) + "...");
				} else {
					holer.textView.setText(list.get(position).getName().trim());
				}
			}
		} else {
			if (position == list.size()) {
				holer.textView.setVisibility(View.GONE);
				NetWorking.getInstance(mContext).img("drawable://2130837615", holer.imagview);
			} else if (position == list.size() + 1) {
				holer.textView.setVisibility(View.GONE);
				NetWorking.getInstance(mContext).img("drawable://2130838298", holer.imagview);
			} else {
                if(TextUtils.isEmpty(list.get(position).getPicUrl())){
                    NetWorking.getInstance(mContext).img("drawable://2130837658", holer.imagview);
                }else {
                    NetWorking.getInstance(mContext).img(list.get(position).getPicUrl(), holer.imagview);
                }
				holer.textView.setVisibility(View.VISIBLE);
				if (list.get(position).getName().trim().length() > 3) {
					holer.textView.setText(list.get(position).getName().trim()
							.substring(0, 3) + "...");
				} else {
					holer.textView.setText(list.get(position).getName().trim());
				}
			}
		}
	}

	private class ViewHoler {
		private NetworkImageView imagview;
		private FontTextView textView;
	}
}
