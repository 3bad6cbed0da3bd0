package com.norrevo.carsourcecompile.main.discov;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.view.RoundAngleImageView;
import com.norrevo.carsourcecompile.common.view.photos.PhotoView;
import com.norrevo.carsourcecompile.main.discov.friend_circle.dynamic_list.adapter.DynamicAdapter;
import com.norrevo.carsourcecompile.main.discov.friend_circle.dynamic_list.model.DynamicModel;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.ShowFriendHeadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTest extends AppTest {

    @Test
    public void headImageIsShownOrTheDefaultWhenNoneIsGiven() throws Exception {
        String url = server.host() + "/files/head_1002.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowFriendHeadActivity.class).putExtra("headimg", url);
        final PhotoView photo = (PhotoView) Robolectric.buildActivity(ShowFriendHeadActivity.class, intent).setup().get().findViewById(R.id.img);
        waitFor("the head image", new Callable<Boolean>() {
            public Boolean call() {
                return photo.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals(url, photo.getImageUrl());

        PhotoView none = (PhotoView) Robolectric.buildActivity(ShowFriendHeadActivity.class).setup().get().findViewById(R.id.img);
        assertNull(none.getDrawable());
        assertEquals(R.drawable.head_img, shadowOf(none.getBackground()).getCreatedFromResId());
    }

    @Test
    public void dynamicRowsShowTextLikeOrDeletedComment() {
        Gson gson = new Gson();
        DynamicAdapter adapter = new DynamicAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{headUrl:'',name:'李四',dynamicType:'0',dynamicContent:'车不错',dynamicTime:'1分钟前'}", DynamicModel.class),
                gson.fromJson("{headUrl:'',name:'王五',dynamicType:'1',dynamicTime:'2分钟前'}", DynamicModel.class),
                gson.fromJson("{headUrl:'',name:'赵六',dynamicType:'2',dynamicTime:'3分钟前'}", DynamicModel.class)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View text = adapter.getView(0, null, parent);
        View like = adapter.getView(1, null, parent);
        View deleted = adapter.getView(2, null, parent);

        assertEquals("车不错", ((TextView) text.findViewById(R.id.mDynamic_content_tv)).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.mDian_zan_iv).getVisibility());
        assertEquals(View.VISIBLE, like.findViewById(R.id.mDian_zan_iv).getVisibility());
        assertEquals(View.GONE, like.findViewById(R.id.mDynamic_content_tv).getVisibility());
        assertEquals(View.VISIBLE, deleted.findViewById(R.id.mcomment_deleted_tv).getVisibility());
        assertEquals("3分钟前", ((TextView) deleted.findViewById(R.id.mDynamic_time_tv)).getText().toString());
        // No head url: the default head by its fixed id.
        RoundAngleImageView head = (RoundAngleImageView) text.findViewById(R.id.mFriend_touxiang_iv);
        assertEquals(R.drawable.fc_touxiang, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals(2130837997, R.drawable.fc_touxiang);
    }
}
