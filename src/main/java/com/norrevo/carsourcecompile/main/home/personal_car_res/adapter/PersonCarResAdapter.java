/*
 * Binds one personal car listing to each row. It loads the photo and fills the description, the
 * location/registration/mileage line, the publish time and the price text. It then styles the row
 * from the bound PersonCarNetModel: read state picks the text colours, price_down_flag toggles a
 * badge, and the first tag, if any, picks a flag image. Every branch sets both states of a view,
 * so no view keeps the look of the item it showed before.
 */
package com.norrevo.carsourcecompile.main.home.personal_car_res.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.common.view.RoundAngleImageView;
import com.norrevo.carsourcecompile.main.home.car_res.util.SearchCarFlagType;
import com.norrevo.carsourcecompile.main.home.personal_car_res.model.PersonCarNetModel;
import com.norrevo.carsourcecompile.main.home.personal_car_res.model.PersonCarResModel;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.List;

public class PersonCarResAdapter extends SingleTypeAdapter {
    /**
     * Used for image loading in update. It is set by the Activity and Context constructors but not
     * by the LayoutInflater one.
     */
    private Context mContext;

    public PersonCarResAdapter(Activity activity, int layoutResourceId) {
        super(activity.getLayoutInflater(), layoutResourceId);
        mContext = activity;
    }

    public PersonCarResAdapter(Context context, int layoutResourceId) {
        super(LayoutInflater.from(context), layoutResourceId);
        mContext = context;
    }

    public PersonCarResAdapter(LayoutInflater inflater, int layoutResourceId) {
        super(inflater, layoutResourceId);
    }

    /**
     * The order here fixes the indexes used by view(n) and textView(n) in update: 0 picture, 2
     * description, 3 address line, 4 time, 5 price, 6 and 7 the tag views, 8 the price-down badge.
     */
    @Override
    protected int[] getChildViewIds() {
        return new int[]{R.id.person_car_pic
                , R.id.person_res_flag
                , R.id.person_res_dec
                , R.id.person_address
                , R.id.person_time
                , R.id.person_money,
                R.id.car_flag, R.id.flag_image,R.id.price_down_flag};
    }

    @Override
    protected void update(int position, Object item) {

        PersonCarResModel entity = (PersonCarResModel) item;

        ((RoundAngleImageView) view(0)).setDefaultImageResId(R.drawable.jiazaitupian);
        // An empty or null picUrl loads a fixed drawable URI instead of a network address.
        String picUrl = entity.getPicUrl();
        if (TextUtils.isEmpty(picUrl)) {
            NetWorking.getInstance(mContext).img("drawable://2130838408", ((RoundAngleImageView) view(0)));
        } else {
            NetWorking.getInstance(mContext).img(picUrl, ((RoundAngleImageView) view(0)));
        }

        // 设置参数
        String mile = entity.getMile();
        String registrationTime = entity.getRegistrationTime();
        String carAddress = entity.getCarAddress();
        String dec = entity.getCarDec();

        textView(2).setText(dec);
        // Example: carAddress "A", registrationTime "2015" and mile "3" render as "A 2015/3".
        textView(3).setText(carAddress + " " + registrationTime + "/" + mile);
        String publishTime = entity.getPublishTime();
        textView(4).setText(publishTime);

        String price = entity.getCarPrice();
        // Example: price "12.5" renders as "¥12.5万".
        textView(5).setText("¥" + price + "万");

        PersonCarNetModel personCarNetModel= (PersonCarNetModel) entity.getBindModel();
        String isRead=personCarNetModel.getIs_read();
        // 1 表示已读：灰字；其余表示未读：深色字
        if(TextUtils.equals("1",isRead)){
            textView(2).setTextColor(Color.parseColor("#cccccc"));
            textView(3).setTextColor(Color.parseColor("#cccccc"));
            textView(4).setTextColor(Color.parseColor("#cccccc"));
            textView(5).setTextColor(Color.parseColor("#cccccc"));
        }else{
            textView(2).setTextColor(Color.parseColor("#333333"));
            textView(3).setTextColor(Color.parseColor("#666666"));
            textView(4).setTextColor(Color.parseColor("#666666"));
            textView(5).setTextColor(Color.parseColor("#ff0000"));
        }

        String priceDownFlag=personCarNetModel.getPrice_down_flag();
        // Only the exact string "1" shows the badge; null or any other value hides it.
        if(TextUtils.equals("1",priceDownFlag)){
            view(8).setVisibility(View.VISIBLE);
        }else{
            view(8).setVisibility(View.GONE);
        }


        List<Integer> carFlags = personCarNetModel.getTags();
        // A null or empty tag list hides both flag views; otherwise only the first tag's type is
        // looked up and later tags are ignored.
        if (carFlags != null && carFlags.size() >= 1) {
            view(6).setVisibility(View.VISIBLE);
            view(7).setVisibility(View.VISIBLE);
            int type = carFlags.get(0);
            ((ImageView) view(7)).setImageResource(SearchCarFlagType.getBgByType(type));
        } else {
            view(6).setVisibility(View.GONE);
            view(7).setVisibility(View.GONE);
        }

    }
}
