package com.norrevo.carsourcecompile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.ChatServer;
import com.hyphenate.easeui.cyhz.SaveChatUserInfo;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.config.AppCycleManager;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.net.network.UploadFile_String;
import com.norrevo.net.updatafile.QiNiuProxy;
import com.norrevo.net.updatafile.UploadFileInvokerProxy;
import com.norrevo.otherservices.ocr_vehicle.AppConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the app's tests: a fresh backend stand-in and chat stand-in for each test, with
 * Urls.BASE_URL and the settings of the other services it stands in for (storage, log, OCR)
 * pointed at it, the app's process-wide chat user cache emptied, and waiting for requests that run
 * on other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        ChatServer.get().reset();
        SaveChatUserInfo.getInstance().getUserInfoMap().clear();
        SaveChatUserInfo.getInstance().getGroupInfoHashMap().clear();
        SaveChatUserInfo.getInstance().setCallBack(null);
        server = BackendServer.start();
        Urls.BASE_URL = server.baseUrl();
        UploadFileInvokerProxy.UPLOAD_URL = server.baseUrl() + "/upload/v1/file";
        QiNiuProxy.IMG_SERVER = server.host() + "/files/";
        UploadFile_String.LOG_URL = server.baseUrl() + "/log/v1/upload";
        AppConfiguration.IS_HTTPS = false;
        AppConfiguration.APP_HOST = server.baseUrl().substring("http://".length());
    }

    @After
    public void stopBackend() throws InterruptedException {
        server.stop();
        // The app's start-up thread (AppCycleManager.initDB) may still be committing preferences;
        // Robolectric drops pending preference writes between tests, which would leave it waiting
        // for ever while it holds the brand database's lock. Let it finish first.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement element : thread.getStackTrace()) {
                if (element.getClassName().startsWith(AppCycleManager.class.getName())) {
                    thread.join(10000);
                    break;
                }
            }
        }
    }

    /** Signs in as a seeded user, the way the login screen leaves the preferences. */
    protected void signIn(String userId) {
        CarSourceApplication.getApplication().getShare().edit()
                .putString("user_id", userId)
                .putString("auth_code", "a" + userId)
                .commit();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** The texts of the visible TextViews under the activity's content, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Clicks the visible TextView that shows exactly this text. */
    public static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no visible " + text);
    }

    /** The first view of the type under root, or null. */
    public static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
