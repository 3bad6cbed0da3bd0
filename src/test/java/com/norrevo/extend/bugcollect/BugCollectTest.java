/*
 * Checks that BugCollect.start makes a thread's uncaught exception get written to a file under
 * filesDir/crash and still passed on to the default handler that was set before start. A recording
 * handler is installed first, and the original handler is put back in finally.
 */
package com.norrevo.extend.bugcollect;

import com.norrevo.carsourcecompile.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BugCollectTest extends AppTest {

    @Test
    public void crashIsRecordedToAFileAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handedOn = new Throwable[1];
        // Installed before start, so this is the handler the crash must be passed on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            BugCollect.start(RuntimeEnvironment.getApplication());
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            // Joining waits for the handlers to finish before the log folder is read.
            crashing.join();

            File[] logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").listFiles();
            assertEquals(1, logs.length);
            assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("IllegalStateException: boom"));
            assertEquals("boom", handedOn[0].getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
