/*
 * Sends JPush broadcasts to the application and checks their effects: the models a MessageHelper
 * listener receives, ShareCache's unread count, the app's rebroadcast and the screen an opened
 * notice starts. listen signs in and registers a listener that collects every CmdModel into heard
 * before any push arrives. push wraps a JSON string in the intent JPush uses and then waits, and
 * lastRebroadcastType reads the newest broadcast the application recorded. Counts build up across
 * the pushes of one test, so the order of pushes within each test matters.
 */
package com.norrevo.carsourcecompile.recevier;

import android.app.Application;
import android.content.Intent;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.cache.ShareCache;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.MessageHelper;
import com.norrevo.carsourcecompile.main.message.chat_room.modle.CmdModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * JPush's broadcasts through the manifest's PushReceiver: a custom message, a notification and an
 * opened notification.
 */
public class PushReceiverTest extends AppTest {

    /**
     * The application both sends the pushes and records the broadcasts and started activities that
     * the asserts read.
     */
    private Application app;
    /**
     * Models in arrival order, so index 0 is the first push that reached the listener.
     */
    private final List<CmdModel> heard = new ArrayList<CmdModel>();

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        signIn("1001");
        MessageHelper.getInstance().addMessageListener(new MessageHelper.MessageListener() {
            @Override
            public void receiverMessage(CmdModel model) {
                heard.add(model);
            }
        });
    }

    private void push(String action, String extra) throws Exception {
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        waitFor("the broadcast", () -> true);
    }

    private int lastRebroadcastType() {
        // The JPush intents sent by push are recorded here too, so the action check fails if the
        // app sent nothing after the push; an empty list throws.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.norrevo.action.message", last.getAction());
        return last.getIntExtra("push_type", 0);
    }

    @Test
    public void messagesAndNotificationsCountAsUnreadAndAreHandedOn() throws Exception {
        // The data field may be a JSON string holding JSON, as here, or a plain object, as in the
        // notifications below; both forms are sent.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"push_type\":29,\"push_time\":\"1\",\"data\":\"{\\\"group_id\\\":\\\"g1\\\"}\"}");
        assertEquals("29", heard.get(0).push_type);
        assertEquals(1, ShareCache.getPushUnRead());
        assertEquals(29, lastRebroadcastType());
        // A type 26 message leaves the count at 1, so only some types count as unread.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"push_type\":26,\"push_time\":\"1\",\"data\":\"{}\"}");
        assertEquals(1, ShareCache.getPushUnRead());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"push_type\":9,\"data\":{\"car_id\":\"c1\"}}");
        assertEquals(2, ShareCache.getPushUnRead());
        assertEquals(9, lastRebroadcastType());
        // Type 12 neither adds to the count nor, by the final size check, reaches the listener:
        // only two of the four pushes are heard, the first being type 29.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"push_type\":12,\"data\":{}}");
        assertEquals(2, ShareCache.getPushUnRead());
        assertEquals(2, heard.size());
    }

    @Test
    public void anOpenedNotificationIsReadAndOpensItsScreen() throws Exception {
        ShareCache.savePushUnRead(1);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"push_type\":20,\"msg_id\":\"7002\",\"data\":\"{\\\"user_id\\\":\\\"1002\\\",\\\"mobile\\\":\\\"13800000002\\\"}\"}");
        assertEquals(0, ShareCache.getPushUnRead());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("user_id"));
        // Marking the message read is a request to the server, so the test polls the store until
        // is_read becomes "1".
        waitFor("the message read", () -> "1".equals(server.store.find("messages", "msg_id", "7002").get("is_read").getAsString()));

        // While the app is open, a notice of type 16 opens nothing.
        CarSourceApplication.activityContainer.add(Robolectric.buildActivity(
                com.norrevo.carsourcecompile.main.message.chat_room.ChatCarDetailActivity.class).get());
        // A non-empty activityContainer stands for the app being open; finally empties it so later
        // tests start without it.
        try {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"push_type\":16,\"msg_id\":\"7003\",\"data\":{}}");
        } finally {
            CarSourceApplication.activityContainer.clear();
        }
        // The FriendsDetailActivity intent was already taken above, so null here concerns only the
        // type 16 push.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
