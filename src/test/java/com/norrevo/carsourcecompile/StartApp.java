package com.norrevo.carsourcecompile;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norrevo.carsourcecompile.main.ads.ADActivity;
import com.norrevo.carsourcecompile.main.home.HomeActivity;
import com.norrevo.carsourcecompile.main.home.SaveStateFragment;
import com.norrevo.carsourcecompile.main.login.LoginActivity;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, against the backend stand-in, the way a user does:
 * the launcher screen, sign-in as dealer 13800000001, then each tab of the home screen. Prints
 * what each screen shows. Run by the README's start command; not part of the test run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        ADActivity splash = Robolectric.buildActivity(ADActivity.class).setup().get();
        show("ADActivity", splash);

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(splash)).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        show("LoginActivity", login);
        login.findViewById(R.id.login_button).performClick();
        waitFor("the home screen", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(login)).setup().get();
        SaveStateFragment tabs = (SaveStateFragment) home.findViewById(android.R.id.tabhost);
        for (String tab : new String[]{"message", "contacts", "circle", "person"}) {
            tabs.setCurrentTabByTag(tab);
            show("HomeActivity, tab " + tab, home);
        }
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets two seconds of the screen's time pass and its requests answer, then prints its visible texts. */
    private static void show(String name, Activity activity) throws Exception {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        System.out.println("== " + name + ": " + visibleTexts(activity));
    }
}
