/*
 * Signs the user in on the server, then on the chat service. A click runs login, which checks both
 * fields and posts them. Its success handler stores the answer in the shared preferences and calls
 * loginChat with the user id and the same password. Either chat outcome goes through loaded, which
 * records it, opens the home screen on the UI thread and closes this one. The phone field starts
 * with the mobile kept by the last sign-in.
 */
package com.norrevo.carsourcecompile.main.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.main.home.HomeActivity;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sign-in with phone and password. The answer's user_id and auth_code, and the profile values the
 * other screens read, are kept in the preferences; then the chat account signs in and the home
 * screen opens. is_load_success tells the message list whether the chat data loaded: "1" yes,
 * "2" no.
 */
public class LoginActivity extends BaseActivity {

    private FontEditView mPhone;
    private FontEditView mPassword;

    @Override
    public void findView() {
        setTitleViewText("登录");
        setContentView(R.layout.login_layout);
        mPhone = findFontEdit(R.id.login_phone);
        mPassword = findFontEdit(R.id.login_password);
    }

    @Override
    public void setEvent() {
        findFontButton(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    public void initData() {
        // The number saved by the last successful sign-in fills the field; on a first sign-in the
        // empty default leaves it blank.
        mPhone.setText(CarSourceApplication.getApplication().getShare().getString("mobile", ""));
    }

    private void login() {
        // Only the phone is trimmed; the password is sent exactly as typed, spaces included.
        final String phone = mPhone.getText().toString().trim();
        final String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("password", password);
        NetWorking.getInstance(this).post(Urls.getUrl(Urls.LOGIN_URL, null), params, new CarSourceCompileListener(this) {
            @Override
            public void success(String result) {
                try {
                    // getString throws when user_id or auth_code is missing, so commit is never
                    // reached: nothing is stored and the screen stays. optString gives "" for a
                    // missing real_name or is_real_name.
                    JSONObject user = new JSONObject(result);
                    // is_load_success is emptied here, so neither "1" nor "2" from an earlier
                    // sign-in remains while the chat sign-in runs.
                    CarSourceApplication.getApplication().getShare().edit()
                            .putString("user_id", user.getString("user_id"))
                            .putString("auth_code", user.getString("auth_code"))
                            .putString("mobile", phone)
                            .putString("real_name", user.optString("real_name"))
                            .putString("is_real_name", user.optString("is_real_name"))
                            .putString("is_load_success", "")
                            .commit();
                    // The chat account is named by the server's user id and uses the password the
                    // user typed.
                    loginChat(user.getString("user_id"), password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loginChat(String userId, String password) {
        EMClient.getInstance().login(userId, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into memory before loaded opens the home
                // screen.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                loaded("1");
            }

            @Override
            public void onError(int code, String message) {
                // A failed chat sign-in still opens the home screen; only the stored state
                // differs.
                loaded("2");
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void loaded(final String state) {
        CarSourceApplication.getApplication().getShare().edit().putString("is_load_success", state).commit();
        // The chat callbacks may run off the UI thread, so the screen change is posted to it. The
        // state is committed first, before the home screen can read it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();
            }
        });
    }
}
