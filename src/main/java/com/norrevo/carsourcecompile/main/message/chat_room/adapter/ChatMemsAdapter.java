/*
 * Binds one UserInfoNetModel to each row of a contact list. getChildViewIds declares five child
 * views, and update reaches them by index through view(n). Index 0 is the avatar, loaded through
 * NetWorking from the head image URL or from a built-in drawable URI when that URL is empty.
 * Indices 1 to 3 show the name, the city and the tag info. Index 4 shows the mutual-friend
 * description, whose colour and visibility depend on the relationship code.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.RoundAngleImageView;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.UserInfoNetModel;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

public class ChatMemsAdapter extends SingleTypeAdapter<UserInfoNetModel> {

	private Context mContext;

	public ChatMemsAdapter(Activity activity, int layoutResourceId) {
		super(activity, layoutResourceId);
		this.mContext = activity;
	}

	@Override
	protected int[] getChildViewIds() {
		// The order of this array is the contract for view(n) in update: view(0) is contact_iv and
		// view(4) is relation_desc.
		return new int[] { R.id.contact_iv, R.id.contact_name_tv,
				R.id.contact_place_tv, R.id.contact_car_tv,R.id.relation_desc };
	}

	@Override
	protected void update(int pos, UserInfoNetModel contactEntity) {
		((FontTextView) view(1)).setText(contactEntity.getUser_name());
		((RoundAngleImageView) view(0)).setDefaultImageResId(R.drawable.default_contact_bg);
        // TextUtils.isEmpty already returns true for null, so both a missing and an empty head
        // image URL fall back to the drawable URI.
        if(TextUtils.isEmpty(contactEntity.getHead_img()) || contactEntity.getHead_img() == null){
            NetWorking.getInstance(mContext).img("drawable://2130837658", (NetworkImageView) view(0));
        }else{
            NetWorking.getInstance(mContext).img(contactEntity.getHead_img(), (NetworkImageView) view(0));
        }
		((FontTextView) view(2)).setText(contactEntity.getTag_city()
				+ "\r\r");
		((FontTextView) view(3)).setText(contactEntity.getTag_info());
		((FontTextView) view(4)).setText(contactEntity
				.getMutual_friend_desc());
		// Relationship "1" shows the description in main_bule and "2" shows it in color_3. Any
		// other value, including null, hides it. Rows are recycled, so the GONE branch is what
		// clears a view an earlier row made visible.
		String type = contactEntity.getRelationship();
		if (type != null&&type.equals("1")) {
			((FontTextView) view(4)).setVisibility(View.VISIBLE);
			((FontTextView) view(4)).setTextColor(mContext.getResources().getColor(com.norrevo.extend.R.color.main_bule));
		} else if(type != null && type.equals("2")) {
			((FontTextView) view(4)).setVisibility(View.VISIBLE);
			((FontTextView) view(4)).setTextColor(mContext.getResources().getColor(R.color.color_3));
		}else
		{
			((FontTextView) view(4)).setVisibility(View.GONE);
		}
	}
}
