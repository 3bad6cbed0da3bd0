package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;

/**
 * 相册: a friend's album, opened from the friend profile (it shows only its title).
 */
public class PersonAlbumActivity extends BaseActivity {

    @Override
    public void findView() {
        setTitleViewText("相册");
        setContentView(new FrameLayout(this));
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
    }
}
