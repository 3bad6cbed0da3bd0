/*
 * Binds each buyer row of a SingleTypeAdapter. The four ids from getChildViewIds are read back by
 * index in update, so their order must match. The avatar loads through NetWorking with a default
 * image, and the second line joins city, brand and price with spaces. The flag shows yixuan when
 * the shared selection holds the buyer's user_id, and weixuan otherwise.
 */
package com.norrevo.carsourcecompile.main.auction.auctionhall.groupauctionowner.actiongroupdetail.addmembers;

import android.app.Activity;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.Collection;

/**
 * The buyer rows of the add-members screen: avatar, name, city, brand and price band, and whether
 * the buyer is in the selection.
 */
public class AddMembers_Adapter extends SingleTypeAdapter<AddmembersPersonModel> {

    private final Activity mActivity;
    /**
     * Held by reference, not copied, so picks made elsewhere show here on the next redraw.
     */
    private final Collection<String> mSelected;

    public AddMembers_Adapter(Activity activity, int layout, Collection<String> selected) {
        super(activity, layout);
        mActivity = activity;
        mSelected = selected;
    }

    @Override
    protected int[] getChildViewIds() {
        // Index i here is view(i) in update: 0 is the avatar, 1 the name, 2 the place line and 3
        // the select flag.
        return new int[]{R.id.contact_iv, R.id.contact_name_tv, R.id.contact_place_tv, R.id.select_flag};
    }

    @Override
    protected void update(int position, AddmembersPersonModel item) {
        NetworkImageView head = (NetworkImageView) view(0);
        head.setDefaultImageResId(R.drawable.default_contact_bg);
        NetWorking.getInstance(mActivity).img(item.head_img, head);
        textView(1).setText(item.user_name);
        textView(2).setText(item.city + " " + item.brand + " " + item.price);
        imageView(3).setImageResource(mSelected.contains(item.user_id) ? R.drawable.yixuan : R.drawable.weixuan);
    }
}
