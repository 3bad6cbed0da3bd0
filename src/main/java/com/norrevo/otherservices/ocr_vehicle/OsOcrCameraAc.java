package com.norrevo.otherservices.ocr_vehicle;

import com.norrevo.extend.activity.ExtCameraAc;

/**
 * The camera screen for reading a vehicle licence: one tap takes the picture and saves it to
 * "outputpath", answering with the "requestcode" extra as result code and the path.
 */
public class OsOcrCameraAc extends ExtCameraAc {

    @Override
    protected void setListeners() {
        btn_camera_capture.setOnClickListener(new CaptureClickListener(this));
        btn_cancel_camera.setOnClickListener(new FinishClickListener(this));
    }
}
