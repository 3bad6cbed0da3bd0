/*
 * startVoiceRecorder stops any earlier recording, records the microphone as AMR-NB into a
 * FileOutputStream on the configured save path, and starts a ticker on the main-thread Handler.
 * stopVoiceRecorder cancels the ticker, stops and releases the recorder and closes the stream.
 * Each tick maps the peak amplitude onto the decibel pictures and tells the observer when the
 * whole-second count changes. setConfigBuild must come before starting, because starting reads the
 * save path from the config.
 */
package com.norrevo.carsourcecompile.main.personal_center.setting.feedback.VoiceRecorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone into an AMR file. While it records it tells its time observer each
 * whole second that has passed and shows the loudness as one of the decibel pictures.
 */
public class VoiceRecorderHelp {

    /**
     * Milliseconds between ticks, so the picture changes five times a second and a new second is
     * noticed at most 200 ms late.
     */
    private static final int TICK = 200;

    /** Told the seconds recorded so far, once a second. */
    public interface VoiceRecorderTimeObServer {
        void timeObServer(int seconds);
    }

    /** What to record into and what to tell. */
    public static class ConfigBuild {
        private int[] decibelPictures;
        private String savePath;
        private VoiceRecorderTimeObServer timeObServer;
        private ImageView showDecibel;

        /** The pictures from quiet to loud. */
        public ConfigBuild setDecibelArrayPictrue(int[] pictures) {
            this.decibelPictures = pictures;
            return this;
        }

        public ConfigBuild setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public ConfigBuild setVoiceRecorderTimeObServer(VoiceRecorderTimeObServer observer) {
            this.timeObServer = observer;
            return this;
        }

        public ConfigBuild setShowDecibel(ImageView view) {
            this.showDecibel = view;
            return this;
        }
    }

    private ConfigBuild mConfig;
    private MediaRecorder mRecorder;
    private FileOutputStream mOutput;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStartTime;
    private int mSeconds;

    public void setConfigBuild(ConfigBuild config) {
        mConfig = config;
    }

    public void startVoiceRecorder() throws IOException {
        // Stopping first means a second start never leaves an older recorder or stream open.
        stopVoiceRecorder();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mOutput = new FileOutputStream(mConfig.savePath);
        mRecorder.setOutputFile(mOutput.getFD());
        mRecorder.prepare();
        mRecorder.start();
        mStartTime = SystemClock.uptimeMillis();
        mSeconds = 0;
        mHandler.postDelayed(mTicker, TICK);
    }

    public void stopVoiceRecorder() {
        mHandler.removeCallbacks(mTicker);
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any sound was recorded: the file stays empty
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
        if (mOutput != null) {
            try {
                mOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOutput = null;
        }
    }

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) {
                return;
            }
            int[] pictures = mConfig.decibelPictures;
            if (mConfig.showDecibel != null && pictures != null && pictures.length > 0) {
                // getMaxAmplitude gives the peak since its last call, up to 32767, so the level
                // falls in 0 to length - 1. With five pictures, an amplitude of 16384 gives 16384
                // * 5 / 32768 = 2, the third picture. Math.min keeps any higher value on the last
                // picture.
                int level = mRecorder.getMaxAmplitude() * pictures.length / 32768;
                mConfig.showDecibel.setImageResource(pictures[Math.min(level, pictures.length - 1)]);
            }
            // Posted before the observer is told, so an observer that calls stopVoiceRecorder also
            // removes this next tick.
            mHandler.postDelayed(this, TICK);
            // Integer division floors, so 2400 ms gives 2. Only a change from the last reported
            // value reaches the observer, so each second is reported once although five ticks fall
            // within it.
            int seconds = (int) ((SystemClock.uptimeMillis() - mStartTime) / 1000);
            if (seconds != mSeconds && mConfig.timeObServer != null) {
                mSeconds = seconds;
                mConfig.timeObServer.timeObServer(seconds);
            }
        }
    };
}
