/*
 * Covers Urls building request addresses that carry the stored login, the length check in
 * mergeUrl, CarSourceCompile2Listener turning a server reply into an entity or an error number,
 * and AppConfig switching between the test and live environments. Requests go to the test server
 * held by AppTest. Which account signIn chose decides the user_id and auth_code that end up in the
 * query.
 */
package com.norrevo.carsourcecompile.common.net;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.config.AppConfig;
import com.norrevo.carsourcecompile.main.home.repair_inquire.model.ShareEntity;
import com.norrevo.net.network.NetWorking;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.beecloud.BeeCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NetTest extends AppTest {

    @Test
    public void getUrlAddsTheLoginOnlyWhenBothPartsAreStored() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("a", "1");
        // When no one is signed in, only the given parameters appear.
        assertEquals(server.baseUrl() + "/user/v1/detail?a=1", Urls.getUrl("/user/v1/detail", params));

        signIn("1001");
        String url = Urls.getUrl("/user/v1/detail", params);
        // Parameter order is not fixed, so each part of the query is checked by containment.
        assertTrue(url, url.startsWith(server.baseUrl() + "/user/v1/detail?"));
        assertTrue(url, url.contains("a=1") && url.contains("user_id=1001") && url.contains("auth_code=a1001"));

        // With an empty auth_code the login is left out even though user_id is still stored, and
        // with no parameters the address ends in a bare "?".
        com.norrevo.carsourcecompile.common.base.CarSourceApplication.getApplication().getShare().edit().putString("auth_code", "").commit();
        assertEquals(server.baseUrl() + "/x?", Urls.getUrl("/x"));
        // Each list constant resolves to its path under the base URL.
        assertEquals(server.baseUrl() + "/car/v1/friend/list?", Urls.getUrl(Urls.URL_FRIEND_RES));
        assertEquals(server.baseUrl() + "/car/v1/personal/list?", Urls.getUrl(Urls.URL_PERSON_CAR_RES));
        assertEquals(server.baseUrl() + "/car/v1/merchant/list?", Urls.getUrl(Urls.URL_MERCHANT_RES));
    }

    @Test(expected = RuntimeException.class)
    public void mergeUrlRefusesKeysAndValuesOfOtherLengths() {
        // Two keys against one value must throw a RuntimeException.
        Urls.mergeUrl("/x?", new String[]{"a", "b"}, new String[]{"1"});
    }

    @Test
    public void listenerHandsOverTheParsedEntityOrTheErrNo() throws Exception {
        // One-slot arrays let the anonymous listeners store results that the test thread then
        // reads.
        final ShareEntity[] entity = new ShareEntity[1];
        final String[] failure = new String[1];
        signIn("1001");
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", "5001");
        // Asks for the share of order 5001 while signed in as 1001; the reply should parse into a
        // ShareEntity.
        NetWorking.getInstance(RuntimeEnvironment.getApplication()).post(Urls.getUrl("/vin/v1/share", null), params,
                new CarSourceCompile2Listener<ShareEntity>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void success(ShareEntity result) {
                        entity[0] = result;
                    }

                    @Override
                    public void failure(String error) {
                        failure[0] = error;
                    }
                });
        waitFor("the share entity", new Callable<Boolean>() {
            public Boolean call() {
                return entity[0] != null || failure[0] != null;
            }
        });
        assertNull(failure[0]);
        assertEquals("大众 帕萨特 保养报告", entity[0].getTitle());
        assertEquals(server.host() + "/h5/report_share/5001", entity[0].getExtenal_url());

        // The same request made as 1002 is refused, and failure receives the server's err number
        // as a string.
        signIn("1002");
        NetWorking.getInstance(RuntimeEnvironment.getApplication()).post(Urls.getUrl("/vin/v1/share", null), params,
                new CarSourceCompile2Listener<ShareEntity>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void failure(String error) {
                        failure[0] = error;
                    }
                });
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return failure[0] != null;
            }
        });
        assertEquals("3", failure[0]);
    }

    @Test
    public void switchEnvironmentSetsPaymentModeAndServer() {
        // true selects the test environment, which means sandbox payments and the test base URL;
        // false restores both.
        AppConfig.getInstance().switchEnvironment(true);
        assertTrue(AppConfig.getInstance().isTest());
        assertTrue(BeeCloud.getSandbox());
        assertEquals("https://test-api.example/mars", Urls.BASE_URL);

        AppConfig.getInstance().switchEnvironment(false);
        assertFalse(BeeCloud.getSandbox());
        assertEquals("https://api.example/mars", Urls.BASE_URL);
    }
}
