package com.norrevo.carsourcecompile.common.view.photos.camera;

import com.norrevo.extend.activity.ExtCameraAc;

/**
 * The app's camera screen: the library camera with the app's capture button.
 */
public class CustomCameraActivity extends ExtCameraAc {

    @Override
    protected void setListeners() {
        super.setListeners();
        btn_camera_capture.setOnClickListener(new CaptureClickListener(this));
    }
}
