package com.norrevo.carsourcecompile.main.home.car_res;

import android.widget.FrameLayout;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.FriendCarResFragment;
import com.norrevo.carsourcecompile.main.home.personal_car_res.PersonCarResFragment;

/**
 * The car lists, opened from the discover tab with extra car_res: 1 personal cars, 2 friends'
 * cars (their list fragments), 3 dealers' cars (its title only).
 */
public class CarSourceActivity extends BaseActivity {

    @Override
    public void findView() {
        int type = getIntent().getIntExtra("car_res", 1);
        setTitleViewText(type == 1 ? "个人车源" : type == 2 ? "好友车源" : "商家车源");
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.car_res_content);
        setContentView(content);
        if (type == 1 || type == 2) {
            addContent(getSupportFragmentManager(), type == 1 ? new PersonCarResFragment() : new FriendCarResFragment(), R.id.car_res_content);
        }
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
