/*
 * Runs a set of helper classes against a local HTTP server that returns whatever JSON the test
 * last put in answer, and records each callback as one string. startService binds a fresh loopback
 * server before each test. send sets the body, calls request with that server's URL, and waits on
 * the main looper until a callback has filled the outcome. check pairs one success answer and one
 * error answer per helper. The first test also reads back the preferences written by the token and
 * settings answers.
 */
package com.easemob.redpacketsdk.b;

import android.content.Context;

import com.easemob.redpacketsdk.b.a.g;
import com.norrevo.carsourcecompile.AppTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

/**
 * Each red-packet request turns the service's success answer into its result and an error answer
 * into c(code, message).
 */
public class ParsersTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer service;
    private String answer;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system pick a free port, which send reads back through getAddress.
        service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service.createContext("/", exchange -> {
            byte[] body = answer.getBytes("UTF-8");
            // The status is always 200, so success or error is decided only by the code in the
            // body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        service.start();
    }

    @After
    public void stopService() {
        service.stop(0);
    }

    @Test
    public void successAnswersGiveResultsAndErrorAnswersGiveCodeAndMessage() throws Exception {
        String refused = "{\"code\":\"1001\",\"message\":\"余额不足\"}";
        String error = "error 1001 余额不足";
        check(new AliPayInfoHelper(context), "{\"code\":\"0000\",\"message\":\"\",\"data\":{\"OrderInfo\":\"o\",\"BillRef\":\"b\"}}",
                "ok {billRef=b, order=o}", refused, error);
        check(new ApplyPayHelper(context), "{\"code\":\"0000\",\"message\":\"\",\"data\":{\"BillRef\":\"b1\"}}", "ok b1", refused, error);
        check(new VerifyPayHelper(context), "{\"code\":\"0000\",\"message\":\"\",\"data\":{\"BillRef\":\"b2\"}}", "ok b2", refused, error);
        check(new RPAuthTokenHelper(context), "{\"code\":\"0000\",\"message\":\"\",\"data\":{\"token\":\"t1\",\"expiresIn\":7200}}",
                "ok t1", refused, error);
        // This success answer has no message, and for this helper the test expects the error
        // message data is null instead of the answer's own message.
        check(new RPTokenHelper(context), "{\"code\":\"0000\",\"data\":{\"token\":\"t2\",\"expiresIn\":3600}}", "ok t2",
                refused, "error 1001 data is null");
        check(new RPSettingHelper(context), "{\"code\":\"0000\",\"message\":\"\",\"data\":{\"Greetings\":[\"恭喜发财\"],"
                        + "\"HbImageOpen\":{\"1x\":\"o.png\"},\"HbImageView\":{\"1x\":\"v.png\"},\"SingleHbQuota\":\"200\","
                        + "\"MinMoney\":\"0.01\",\"OwnerName\":\"张三\",\"IsSetPasswordSha256\":1,\"MaxCountForGroup\":100}}",
                "ok []", refused, error);
        check(new UploadLogHelper(context), "{\"code\":\"0000\",\"message\":\"\"}", "ok ", refused, error);
        check(new WithdrawHelper(context), "{\"code\":\"0000\",\"message\":\"\"}", "ok ", refused, error);
        check(new VerifySmsHelper(context), "{\"code\":\"0000\",\"message\":\"\"}", "ok success", refused, error);

        // The token answer sets the token's expiry, 30 minutes early; the settings answer is kept.
        assertEquals(3600 * 1000 - 1800000, context.getSharedPreferences("rp_preferences", 0).getLong("token_expires_time", 0));
        assertEquals("200", context.getSharedPreferences("rp_preferences", 0).getString("limit", null));
    }

    @Test
    public void answersLackingAFieldGiveAnError() throws Exception {
        String error = "error exception error parse exception!";
        assertEquals(error, send(new AliPayInfoHelper(context), "{\"code\":\"0000\",\"message\":\"\",\"data\":{\"OrderInfo\":\"o\"}}"));
        assertEquals(error, send(new WithdrawHelper(context), "{\"code\":\"0000\"}"));
    }

    private void check(g<?> helper, String success, String result, String failure, String error) throws Exception {
        // The helper's class name is the assertion message, so a failure says which helper broke.
        assertEquals(helper.getClass().getSimpleName(), result, send(helper, success));
        assertEquals(helper.getClass().getSimpleName(), error, send(helper, failure));
    }

    private <T> String send(g<T> helper, String body) throws Exception {
        answer = body;
        // A one-element array lets the anonymous callback write the outcome; null means no
        // callback has run yet.
        final String[] outcome = new String[1];
        helper.request("http://127.0.0.1:" + service.getAddress().getPort() + "/rp", null, new g.Callback<T>() {
            @Override
            public void onSuccess(T value) {
                // Maps go through a TreeMap so their keys print sorted, as in {billRef=b,
                // order=o}; a result that prints as empty gives "ok " with a trailing space.
                outcome[0] = "ok " + (value instanceof Object[] ? Arrays.toString((Object[]) value)
                        : value instanceof Map ? new TreeMap<Object, Object>((Map<?, ?>) value) : value);
            }

            @Override
            public void onError(String code, String message) {
                outcome[0] = "error " + code + " " + message;
            }
        });
        // waitFor idles the main looper so callbacks posted there run, and it fails after ten
        // seconds.
        waitFor("the answer", () -> outcome[0] != null);
        return outcome[0];
    }
}
