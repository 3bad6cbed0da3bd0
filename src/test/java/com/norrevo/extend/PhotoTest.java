package com.norrevo.extend;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.extend.activity.AlbumModel;
import com.norrevo.extend.activity.CustomAlbum;
import com.norrevo.extend.activity.ExtCameraAc;
import com.norrevo.extend.view.picclip.ExtClipCallBack;
import com.norrevo.extend.view.picclip.ExtPicClipAc;
import com.norrevo.extend.view.picclip.ExtPicClipBean;
import com.norrevo.extend.view.picclip.ExtPicClipperFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoTest extends AppTest {

    public static class Host extends BaseActivity {
        public void findView() {
            setContentView(new View(this));
        }

        public void setEvent() {
        }

        public void initData() {
        }
    }

    @Test
    public void cameraTakesAPictureToTheFileAndHandsItsPathBack() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String path = new File(host.getCacheDir(), "photos/p.jpg").getPath();
        final List<Object> got = new ArrayList<Object>();
        host.openDialogForPhoto(host, path, new CustomAlbum.CustomAlbumCallBack() {
            public void customAlbum(List<AlbumModel> list, int code) {
                got.add(code);
                got.add(list.get(0).getPath());
            }
        }, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        Intent started = shadowOf(host).getNextStartedActivity();
        final ExtCameraAc camera = Robolectric.buildActivity(ExtCameraAc.class, started).setup().get();

        clickText(camera, "拍照");
        clickText(camera, "确定");
        waitFor("the picture saved", new Callable<Boolean>() {
            public Boolean call() {
                return camera.isFinishing();
            }
        });
        assertTrue(new File(path).exists());
        shadowOf(host).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(Arrays.<Object>asList(2, path), got);
    }

    @Test
    public void clipScreenRotatesAndCropsThePicture() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        final Bitmap[] clipped = new Bitmap[1];
        ExtPicClipperFactory.clipper().picClip(ExtPicClipBean.bean().setContext(host).setImg(picture)
                .setClipDecorateImage(com.example.zhihuangtongerqi.R.drawable.crop_frame), new ExtClipCallBack() {
            public void complete(Bitmap clipBitmap) {
                clipped[0] = clipBitmap;
            }
        });
        ExtPicClipAc clip = Robolectric.buildActivity(ExtPicClipAc.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        View frame = clip.findViewById(R.id.clip_frame);
        ImageView content = (ImageView) clip.findViewById(R.id.clip_content);

        clickText(clip, "旋转");
        clickText(clip, "裁剪");
        assertEquals(frame.getWidth(), clipped[0].getWidth());
        assertEquals(frame.getHeight(), clipped[0].getHeight());
        // Turned a quarter: the middle of the picture's left edge now stands above the centre.
        float[] leftMiddle = {0, 50};
        content.getImageMatrix().mapPoints(leftMiddle);
        assertEquals(content.getWidth() / 2f, leftMiddle[0], 1);
        assertTrue(leftMiddle[1] < content.getHeight() / 2f - 50);
        assertTrue(clip.isFinishing());
    }
}
