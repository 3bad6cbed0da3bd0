/*
 * Runs a full-screen camera preview and returns a saved picture's path to the caller. The camera
 * is opened in onResume and released in onPause, while the surface callbacks track the preview
 * surface. startPreview is called from both sides and only acts once both exist, so the order in
 * which they arrive does not matter. The picture callback stores the picture's bytes,
 * saveImageToFile writes them to the "outputpath" extra, and message 1 on the main-thread handler
 * ends the screen with that path.
 */
package com.norrevo.extend.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.norrevo.extend.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera screen. Extras: "outputpath", the file the picture is saved to, and optionally
 * "requestcode", the result code it answers with (else RESULT_OK). The result carries the file's
 * path as "path". Capture shows confirm and retake; confirm saves the picture off the UI thread
 * and the handler's message 1 hands the path back.
 */
public class ExtCameraAc extends Activity implements SurfaceHolder.Callback {

    public Camera camera;
    public View btn_camera_capture;
    public View btn_camera_ok;
    public View btn_camera_cancel;
    public View btn_cancel_camera;
    public ProgressDialog progressDialog;
    private SurfaceHolder mHolder;
    /**
     * Volatile because the bytes are stored by the camera callback and read by saveImageToFile,
     * which may run on another thread.
     */
    private volatile byte[] mPicture;

    public final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            mPicture = data;
        }
    };

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored, so only message 1 closes the screen.
            if (msg.what != 1) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            String path = getIntent().getStringExtra("outputpath");
            // If nothing was written, as when no picture was taken, no result is set and the
            // caller gets the default cancelled result; the screen closes either way.
            if (new File(path).exists()) {
                setResult(getIntent().getIntExtra("requestcode", RESULT_OK), new Intent().putExtra("path", path));
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ext_camera);
        SurfaceView surface = (SurfaceView) findViewById(R.id.camera_surface);
        surface.getHolder().addCallback(this);
        btn_camera_capture = findViewById(R.id.btn_camera_capture);
        btn_camera_ok = findViewById(R.id.btn_camera_ok);
        btn_camera_cancel = findViewById(R.id.btn_camera_cancel);
        btn_cancel_camera = findViewById(R.id.btn_cancel_camera);
        setListeners();
    }

    /** Wires the buttons; other camera screens wire their own. */
    protected void setListeners() {
        btn_camera_capture.setOnClickListener(new CaptureClickListener(this));
        btn_camera_ok.setOnClickListener(new ConfirmClickListener(this));
        btn_camera_cancel.setOnClickListener(new CancelClickListener(this));
        btn_cancel_camera.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening here and releasing in onPause frees the camera for other apps while this screen
        // is in the background.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // No camera or no permission: capturing then says so.
            camera = null;
        }
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        // Called from onResume and surfaceCreated; whichever comes second finds both the camera
        // and the holder and starts the preview.
        if (camera == null || mHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(mHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps a later onResume from binding the preview to a surface that no
        // longer exists.
        mHolder = null;
    }

    /** Writes the picture taken to the output path. */
    public void saveImageToFile() {
        byte[] picture = mPicture;
        // Returns without writing when no picture has arrived yet, which the handler then sees as
        // a missing file.
        if (picture == null) {
            return;
        }
        File file = new File(getIntent().getStringExtra("outputpath"));
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(picture);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
