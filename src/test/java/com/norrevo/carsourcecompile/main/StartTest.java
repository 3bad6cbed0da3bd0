/*
 * Runs the app's start paths end to end against the test server: LoginActivity's input checks and
 * sign-in, HomeActivity's tabs, service start and intent forwarding, the message list fed by the
 * chat server, AutoService's keep-alive and friend-cache sync, and AppCycleManager saving and
 * restoring the chat user cache. Many assertions read preferences through share(), which gives an
 * empty string for a missing key. Work that finishes off the test thread is awaited with waitFor.
 */
package com.norrevo.carsourcecompile.main;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.chat.MessageChange;
import com.norrevo.carsourcecompile.common.config.AppCycleManager;
import com.norrevo.carsourcecompile.common.service.AutoService;
import com.norrevo.carsourcecompile.common.utils.UpLoadUtils;
import com.norrevo.carsourcecompile.main.address_list.AddressProxy;
import com.norrevo.carsourcecompile.main.address_list.model.AdsCacheVersionDB;
import com.norrevo.carsourcecompile.main.home.HomeActivity;
import com.norrevo.carsourcecompile.main.home.SaveStateFragment;
import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryActivity;
import com.norrevo.carsourcecompile.main.login.LoginActivity;
import com.norrevo.carsourcecompile.main.message.model.NewLocalMessageEntity;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatLocalStorageHelper;
import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatUserLocalStorage;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String share(String key) {
        return CarSourceApplication.getApplication().getShare().getString(key, "");
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPasswordsThenOpensHome() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.login_phone);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        // The phone field is checked before the password, so each click on an incomplete form
        // shows just one toast.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password reaches the server and is refused; it must leave user_id unset.
        password.setText("654321");
        login.findViewById(R.id.login_button).performClick();
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("手机号或密码错误");
            }
        });
        assertEquals("", share("user_id"));

        password.setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // Login finishes itself once it has started home.
        waitFor("home", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", share("user_id"));
        assertEquals("a1001", share("auth_code"));
        // A successful sign-in stores the id, the auth code and the load flag "1", and also logs
        // into chat as the same account.
        assertEquals("1", share("is_load_success"));
        assertEquals("1001", EMClient.getInstance().getCurrentUser());

        // The start gave every request the device headers; the device id stays the same.
        assertTrue(share("uuid").matches("[0-9a-f]{32}"));
        // The device id the server recorded for 1001 equals the stored uuid, and the same value
        // goes out as a request header.
        assertEquals(share("uuid"), server.store.find("users", "user_id", "1001").get("device_id").getAsString());
        assertEquals(share("uuid"), UpLoadUtils.getHeadParams().get("CSYJ_PPA_DEVICE_ID"));
        // The version header is the application tag joined to the version with an underscore.
        assertEquals("zhihuangtongerqi_1.0", UpLoadUtils.getHeadParams().get("CSYJ_APP_VERSION"));
    }

    @Test
    public void homeShowsFourTabsStartsTheServiceAndHandsOnItsIntents() throws Exception {
        signIn("1001");
        EMClient.getInstance().login("1001", "123456", null);
        // The push_type extra makes home forward to RepairRecordInquiryActivity, which is asserted
        // below.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("push_type", 886);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();

        // The tab host is a SaveStateFragment, so its tabs are fragments looked up by tag.
        SaveStateFragment tabs = (SaveStateFragment) home.findViewById(android.R.id.tabhost);
        assertTrue(visibleTexts(home).containsAll(Arrays.asList("消息", "人脉", "发现", "我的")));
        // The message tab is visible first.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("message").isVisible());
        // Tab 3 is the person tab. Switching to it hides the message fragment rather than removing
        // it.
        tabs.setCurrentTab(3);
        assertEquals("person", tabs.getCurrentTabTag());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("person").isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("message").isHidden());
        assertEquals(RepairRecordInquiryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Home starts AutoService through the application.
        assertEquals(AutoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The unread flag sits beside the message tab's label. Every view with that text is
        // searched, and the last one whose parent holds message_flag is kept.
        View flag = null;
        ArrayList<View> found = new ArrayList<View>();
        home.getWindow().getDecorView().findViewsWithText(found, "消息", View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            View sibling = ((View) view.getParent()).findViewById(R.id.message_flag);
            flag = sibling != null ? sibling : flag;
        }
        // An unread broadcast with count 2 shows the flag, and removing two unread messages hides
        // it again. The looper is idled after each step so the change is applied on the main
        // thread before the check.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(MessageChange.ACTION_UNREAD).putExtra(MessageChange.EXTRA_COUNT, 2));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, flag.getVisibility());
        MessageChange.getInstace().removeUnreadMessage(app, false, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, flag.getVisibility());

        // During startup, home also fetches the splash ad for the next start and stores its image
        // address.
        waitFor("the splash ad of the next start", new Callable<Boolean>() {
            public Boolean call() {
                return share("ads_img").equals(server.host() + "/files/ad_2.png");
            }
        });
    }

    @Test
    public void theHomeStartParsesItsAnswersAndAMessageFromAnotherAccountReachesTheOpenMessageTab() throws Exception {
        signIn("1001");
        EMClient.getInstance().login("1001", "123456", null);
        // The load flag is set to the value a sign-in leaves, so home starts as it would after a
        // completed sign-in.
        CarSourceApplication.getApplication().getShare().edit().putString("is_load_success", "1").commit();
        // Standard error is captured while home starts, so a JsonSyntaxException printed while
        // parsing the start answers fails the test; the stream is restored before the assertion.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the system messages", () -> visibleTexts(home).contains("交易量同比上涨一成。"));
        System.setErr(err);
        assertTrue(!printed.toString().contains("JsonSyntaxException"));
        final ListView list = findView(home.getSupportFragmentManager().findFragmentByTag("message").getView(), ListView.class);
        // 1002 sends a text to 1001, and the open message tab's list must gain a
        // NewLocalMessageEntity row.
        ChatServer.get().sendAs("1002", EMMessage.createTxtSendMessage("你好", "1001"));
        waitFor("the new row", new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i) instanceof NewLocalMessageEntity) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void autoServicePingsTheServerAndSyncsTheFriendCacheAfterAFailedSync() throws Exception {
        // A stale auth code makes the server refuse every request from the service.
        CarSourceApplication.getApplication().getShare().edit().putString("user_id", "1001").putString("auth_code", "stale").commit();
        ServiceController<AutoService> service = Robolectric.buildService(AutoService.class).create().startCommand(0, 1);
        // Three toasts are expected, one for the ping and two for the syncs, with the last saying
        // the login is no longer valid.
        waitFor("the refused ping and both refused syncs", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 3 && "登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused ping must not record alive_at.
        assertTrue(!server.store.find("users", "user_id", "1001").has("alive_at"));

        // With a valid login, the friend sync stores one version row for 1001 with both versions
        // filled.
        signIn("1001");
        AddressProxy.instance().syncFriendDataForService(service.get());
        waitFor("both friend cache versions", new Callable<Boolean>() {
            public Boolean call() {
                List<AdsCacheVersionDB> rows = AdsCacheVersionDB.supportEngineQuery(AdsCacheVersionDB.class, new String[]{"userId"}, new String[]{"1001"});
                return rows.size() == 1 && !rows.get(0).getVersion().isEmpty() && !rows.get(0).getVersion2().isEmpty();
            }
        });
        // A second start command pings again; this time the ping is accepted and alive_at is
        // recorded.
        service.startCommand(0, 2);
        waitFor("the keep-alive", new Callable<Boolean>() {
            public Boolean call() {
                return server.store.find("users", "user_id", "1001").has("alive_at");
            }
        });
        service.destroy();
    }

    @Test
    public void theChatCacheIsSavedWhenTheAppEndsAndLoadedWhenItStarts() throws Exception {
        // Fills the chat UI's in-memory user map, including the admin entry.
        SaveChatUserInfo.UserInfo user = new SaveChatUserInfo.UserInfo("李四", server.host() + "/files/head_1002.png", "1002");
        user.setAddress("天津");
        SaveChatUserInfo.getInstance().getUserInfoMap().put("1002", user);
        SaveChatUserInfo.getInstance().getUserInfoMap().put("admin", new SaveChatUserInfo.UserInfo("系统", "", "admin"));
        // stop writes the map to local storage; the loop below checks that admin is left out.
        AppCycleManager.instance().stop();
        waitFor("the saved user", new Callable<Boolean>() {
            public Boolean call() {
                return ChatLocalStorageHelper.getInstance().getUserInfo("1002") != null;
            }
        });
        for (ChatUserLocalStorage row : ChatLocalStorageHelper.getInstance().getAllUser()) {
            assertTrue(!"admin".equals(row.getId()));
        }

        // The map is cleared first, so the user can only come back by start reloading it from
        // storage, with nickname and address intact.
        SaveChatUserInfo.getInstance().getUserInfoMap().clear();
        AppCycleManager.instance().start(app);
        waitFor("the loaded user", new Callable<Boolean>() {
            public Boolean call() {
                return SaveChatUserInfo.getInstance().getUserInfoMap().containsKey("1002");
            }
        });
        assertEquals("李四", SaveChatUserInfo.getInstance().getUserInfoMap().get("1002").getNick());
        assertEquals("天津", SaveChatUserInfo.getInstance().getUserInfoMap().get("1002").getAddress());
    }
}
