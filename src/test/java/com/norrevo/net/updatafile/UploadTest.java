/*
 * Uploads files through UpLoadUtils.getQiNiuProxy to the test backend and reads each outcome from
 * showPolicy, which records only ok and cancel calls in shown. A successful upload must store the
 * exact bytes under a key built from the signed-in mobile, an eight-digit part and a 32-hex-digit
 * name. A failing one is retried as often as its retry policy says, and each try ends in a cancel
 * numbered by its attempt.
 */
package com.norrevo.net.updatafile;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.UpLoadUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UploadTest extends AppTest {

    /** Records what the upload shows: "ok key url", or "cancel status". */
    private final List<String> shown = new ArrayList<String>();

    private final UploadFileShowPolicy showPolicy = new UploadFileShowPolicy() {
        @Override
        public void start(String key, String url) {
        }

        @Override
        public void show(float percent, String key, String url) {
        }

        @Override
        public void ok(String key, String url) {
            shown.add("ok " + key + " " + url);
        }

        @Override
        public void cancel(int status, String reason, String key, String url) {
            shown.add("cancel " + status);
        }
    };

    @Test
    public void pictureIsUploadedToStorageAndItsUrlReported() throws Exception {
        signIn("1001");
        // The mobile saved here becomes the third segment of the uploaded key.
        CarSourceApplication.getApplication().getShare().edit().putString("mobile", "13800000001").commit();
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 0, 1, 2, (byte) 0x80, (byte) 0xff, (byte) 0xd9};
        File file = new File(CarSourceApplication.getApplication().getFilesDir(), "head.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(picture);
        out.close();

        UpLoadUtils.getQiNiuProxy(file.getPath()).UpLoad(showPolicy, null);
        waitFor("the upload", () -> !shown.isEmpty());

        String[] ok = shown.get(0).split(" ");
        assertEquals("ok", ok[0]);
        assertTrue(ok[1], ok[1].matches("app/csyj/13800000001/\\d{8}/[0-9a-f]{32}\\.jpg"));
        assertArrayEquals(picture, server.files.get(ok[1]));
        // The reported url is the server's file address for that key.
        assertEquals(server.host() + "/files/" + ok[1], ok[2]);
    }

    @Test
    public void failedUploadIsRetriedThenReportedAsFinal() throws Exception {
        signIn("1001");
        final List<Integer> retries = new ArrayList<Integer>();
        // A missing file makes each try fail: with two retries there are three tries, reported as
        // cancel 1, 2 and 3.
        UpLoadUtils.getQiNiuProxy("/no/such/picture.jpg").UpLoad(showPolicy, new UploadFileRetryPolicy() {
            @Override
            public int retryCount() {
                return 2;
            }

            @Override
            public int retryDelay() {
                return 10;
            }

            @Override
            public void retryNumber(int number, String key) {
                retries.add(number);
            }
        });
        waitFor("the last try", () -> shown.contains("cancel 3"));
        assertEquals(Arrays.asList("cancel 1", "cancel 2", "cancel 3"), shown);
        // retryNumber is called before each retry only, so the last failure adds no entry.
        assertEquals(Arrays.asList(1, 2), retries);

        // The token request itself fails: the upload is reported as final too, not left waiting.
        shown.clear();
        // Port 1 on loopback refuses the connection, so the token request fails before any upload
        // starts.
        Urls.BASE_URL = "http://127.0.0.1:1";
        UpLoadUtils.getQiNiuProxy("/no/such/picture.jpg").UpLoad(showPolicy, null);
        waitFor("the failed token", () -> !shown.isEmpty());
        assertEquals(Arrays.asList("cancel 1"), shown);
    }
}
