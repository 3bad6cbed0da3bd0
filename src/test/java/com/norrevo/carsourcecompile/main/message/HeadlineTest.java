/*
 * Covers the headline articles: listing them and opening one, sharing one to picked contacts, and
 * sharing one to a picked group. The sharing tests also log into the chat SDK as 1001, then look
 * up the delivered message in ChatServer by the recipient and the conversation id. Pickers.start
 * and Pickers.pick drive the contact picker screen. Each detail or picker screen takes the article
 * as the model's toString form in the model extra.
 */
package com.norrevo.carsourcecompile.main.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.main.message.quan_zi_top_line.TopLineActivity;
import com.norrevo.carsourcecompile.main.message.quan_zi_top_line.TopLineDetailActivity;
import com.norrevo.carsourcecompile.main.message.quan_zi_top_line.TopLineModel;
import com.norrevo.carsourcecompile.main.message.quan_zi_top_line.shareto_quanzi.ShareSelectGroupActivity;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.norrevo.carsourcecompile.main.message.Pickers.pick;
import static com.norrevo.carsourcecompile.main.message.Pickers.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HeadlineTest extends AppTest {

    @Test
    public void headlinesAreListedAndOneOpens() throws Exception {
        signIn("1001");
        final Activity activity = Robolectric.buildActivity(TopLineActivity.class).setup().get();
        // The list loads asynchronously, so the test waits for one title before checking that
        // article's summary.
        waitFor("the articles", new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(activity).contains("三月二手车交易量上涨");
            }
        });
        assertTrue(visibleTexts(activity).contains("交易量同比上涨一成。"));
        ListView list = findView(activity.getWindow().getDecorView(), ListView.class);
        // The row is found by title rather than by position; items that are not TopLineModel are
        // skipped, and every match is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TopLineModel && ((TopLineModel) item).getTitle().equals("限迁政策全面取消")) {
                list.performItemClick(null, i, 0);
            }
        }
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopLineDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The model extra is a string that must contain the article url of the clicked headline.
        assertTrue(detail.getStringExtra("model").contains("/h5/article/2"));
    }

    @Test
    public void headlineIsSharedToPickedContacts() throws Exception {
        signIn("1001");
        // The chat login makes the share go out from 1001.
        EMClient.getInstance().login("1001", "123456", null);
        TopLineModel model = new TopLineModel();
        model.setTitle("限迁政策全面取消");
        model.setResume("二手车跨区流通更顺畅。");
        model.setImage_url("");
        model.setArticle_url(server.host() + "/h5/article/2");
        model.setShare_url(server.host() + "/h5/article_share/2");
        // The detail screen gets the model as its toString form, the same shape the list passes
        // on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopLineDetailActivity.class).putExtra("model", model.toString());
        Activity detail = Robolectric.buildActivity(TopLineDetailActivity.class, intent).setup().get();
        WebView page = findView(detail.getWindow().getDecorView(), WebView.class);
        // The page shows article_url, not share_url.
        assertEquals(server.host() + "/h5/article/2", shadowOf(page).getLastLoadedUrl());
        clickText(detail, "分享");
        // Without a cover picture the panel still offers the app's own button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted after the click, before the started activity
        // is read.
        ShadowLooper.idleMainLooper();
        Activity picker = start(shadowOf(detail).getNextStartedActivity());
        pick(picker, "李四");
        // The confirm label carries the number of picked contacts, here 1.
        clickText(picker, "确定(1)");
        waitFor("the headline at 1002", new Callable<Boolean>() {
            public Boolean call() {
                // At 1002 the direct conversation is keyed by the sender 1001; it stays null until
                // the message arrives.
                EMConversation conversation = ChatServer.get().conversation("1002", "1001");
                return conversation != null && conversation.getLastMessage() != null;
            }
        });
        EMMessage message = ChatServer.get().conversation("1002", "1001").getLastMessage();
        assertEquals("限迁政策全面取消", message.getStringAttribute("title", ""));
        // The message carries the title and the article url as attributes.
        assertEquals(server.host() + "/h5/article/2", message.getStringAttribute("url", ""));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void headlineIsSharedToAPickedGroup() throws Exception {
        signIn("1001");
        EMClient.getInstance().login("1001", "123456", null);
        // 1001 creates the group with 1002 and 1003; the returned id is the conversation key at
        // each member.
        final String groupId = ChatServer.get().createGroup("1001", "车友群", Arrays.asList("1002", "1003"));
        TopLineModel model = new TopLineModel();
        model.setTitle("三月二手车交易量上涨");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareSelectGroupActivity.class).putExtra("model", model.toString());
        final Activity activity = Robolectric.buildActivity(ShareSelectGroupActivity.class, intent).setup().get();
        final ListView list = findView(activity.getWindow().getDecorView(), ListView.class);
        waitFor("my groups", new Callable<Boolean>() {
            public Boolean call() {
                // 1001 is in exactly one group, so the list settles at 1 row.
                return list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        // Tapping the group opens a dialog naming it, and only its send view shares the article.
        assertEquals("车友群", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.group_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        waitFor("the headline in the group at 1003", new Callable<Boolean>() {
            public Boolean call() {
                // The delivered copy is read at member 1003 under the group id.
                EMConversation conversation = ChatServer.get().conversation("1003", groupId);
                return conversation != null && conversation.getLastMessage() != null;
            }
        });
        EMMessage message = ChatServer.get().conversation("1003", groupId).getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, message.getChatType());
        assertEquals("三月二手车交易量上涨", message.getStringAttribute("title", ""));
        // The picker finishes once the message is sent.
        assertTrue(activity.isFinishing());
    }
}
