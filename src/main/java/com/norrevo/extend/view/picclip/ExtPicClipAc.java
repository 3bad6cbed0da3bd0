package com.norrevo.extend.view.picclip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norrevo.extend.R;

/**
 * The clip screen: the picture, which can be moved, zoomed and turned, under a fixed frame;
 * crop hands the part under the frame to the callback and closes the screen.
 */
public class ExtPicClipAc extends Activity {

    View mImgContent;
    View mImgClip;
    ExtClipCallBack mCallBack;
    ExtPicClipAttacher attacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ext_pic_clip);
        ExtPicClipBean bean = ExtPicClipperImp.sBean;
        mCallBack = ExtPicClipperImp.sCallBack;
        ImageView content = (ImageView) findViewById(R.id.clip_content);
        content.setImageBitmap(bean.getImg());
        mImgContent = content;
        ImageView clip = (ImageView) findViewById(R.id.clip_frame);
        clip.setImageResource(bean.getClipDecorateImage());
        mImgClip = clip;
        attacher = new ExtPicClipAttacher(content);
        findViewById(R.id.top).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.clip_rotate).setOnClickListener(new RotateClickListener(this));
        findViewById(R.id.clip_crop).setOnClickListener(new CropClickListener(this));
    }

    /** The view as it is drawn on the screen. */
    Bitmap saveViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
