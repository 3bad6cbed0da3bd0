/*
 * Installs a process-wide uncaught-exception handler that writes a crash report and then chains to
 * whatever default handler was set before. start is meant to be called once: a second call wraps
 * the first BugCollect, so each crash would be written twice.
 */
package com.norrevo.extend.bugcollect;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records each uncaught crash to a file, crash/crash-&lt;time&gt;.txt in the app's files folder,
 * and then hands it on to the handler that was there before.
 */
public class BugCollect implements Thread.UncaughtExceptionHandler {

    private final File mFolder;
    private final Thread.UncaughtExceptionHandler mPrevious;

    private BugCollect(Context context, Thread.UncaughtExceptionHandler previous) {
        mFolder = new File(context.getFilesDir(), "crash");
        mPrevious = previous;
    }

    public static void start(Context context) {
        // The application context is kept so the handler, which lives as long as the process,
        // holds no activity.
        Thread.setDefaultUncaughtExceptionHandler(new BugCollect(context.getApplicationContext(),
                Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any failure while writing is swallowed so that the previous handler below still runs.
        try {
            mFolder.mkdirs();
            Date now = new Date();
            // Milliseconds and a fixed locale give ASCII file names that differ for crashes in
            // different milliseconds.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now);
            PrintWriter out = new PrintWriter(new FileWriter(new File(mFolder, "crash-" + time + ".txt")));
            out.println("time: " + now);
            out.println("thread: " + thread.getName());
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            throwable.printStackTrace(out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}
