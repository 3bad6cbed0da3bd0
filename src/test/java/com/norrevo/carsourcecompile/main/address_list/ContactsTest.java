package com.norrevo.carsourcecompile.main.address_list;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTest {

    @Test
    public void commonFriendsAreListedAndOneIsCalled() throws Exception {
        signIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdsSameContactActivity.class).putExtra("mobile", "13800000003");
        final AdsSameContactActivity activity = Robolectric.buildActivity(AdsSameContactActivity.class, intent).setup().get();
        final ListView list = findView(activity.getWindow().getDecorView(), ListView.class);
        waitFor("the common friends", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(visibleTexts(activity).contains("李四"));

        ShadowActivity shadow = shadowOf(activity);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent shop = shadow.getNextStartedActivity();
        assertEquals(HeShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("13800000002", shop.getStringExtra("mobile"));

        clickText(activity, "打电话");
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        waitFor("the call to be recorded", new Callable<Boolean>() {
            public Boolean call() {
                return server.store.list("friend_calls").size() == 1;
            }
        });
        JsonObject record = server.store.list("friend_calls").get(0).getAsJsonObject();
        assertEquals("1001", record.get("user_id").getAsString());
        assertEquals("13800000002", record.get("mobile").getAsString());
    }
}
