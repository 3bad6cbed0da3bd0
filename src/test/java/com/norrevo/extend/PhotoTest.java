/*
 * Drives the picture clipper from a minimal host activity: it rotates a 200×100 bitmap a quarter
 * turn, crops it, and checks the bitmap handed to the callback and the image's matrix. Host fills
 * BaseActivity's three hooks with just a bare content view. picClip starts ExtPicClipAc by an
 * intent, which the test takes from the host's started activities and builds itself. The result
 * comes back through ExtClipCallBack and is held in a one-element array that the anonymous class
 * can write to.
 */
package com.norrevo.extend;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.extend.view.picclip.ExtClipCallBack;
import com.norrevo.extend.view.picclip.ExtPicClipAc;
import com.norrevo.extend.view.picclip.ExtPicClipBean;
import com.norrevo.extend.view.picclip.ExtPicClipperFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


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
    public void clipScreenRotatesAndCropsThePicture() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // A final holder, since the callback cannot assign a local variable.
        final Bitmap[] clipped = new Bitmap[1];
        ExtPicClipperFactory.clipper().picClip(ExtPicClipBean.bean().setContext(host).setImg(picture)
                .setClipDecorateImage(com.example.zhihuangtongerqi.R.drawable.crop_frame), new ExtClipCallBack() {
            public void complete(Bitmap clipBitmap) {
                clipped[0] = clipBitmap;
            }
        });
        ExtPicClipAc clip = Robolectric.buildActivity(ExtPicClipAc.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs work posted during setup so the frame and image have sizes before they are read.
        ShadowLooper.idleMainLooper();
        View frame = clip.findViewById(R.id.clip_frame);
        ImageView content = (ImageView) clip.findViewById(R.id.clip_content);

        clickText(clip, "旋转");
        clickText(clip, "裁剪");
        // The cropped bitmap takes the clip frame's size, not the picture's.
        assertEquals(frame.getWidth(), clipped[0].getWidth());
        assertEquals(frame.getHeight(), clipped[0].getHeight());
        // Turned a quarter: the middle of the picture's left edge now stands above the centre.
        float[] leftMiddle = {0, 50};
        content.getImageMatrix().mapPoints(leftMiddle);
        // Point (0, 50) is the middle of the left edge; after the turn its x must match the view's
        // centre within one pixel.
        assertEquals(content.getWidth() / 2f, leftMiddle[0], 1);
        assertTrue(leftMiddle[1] < content.getHeight() / 2f - 50);
        assertTrue(clip.isFinishing());
    }
}
