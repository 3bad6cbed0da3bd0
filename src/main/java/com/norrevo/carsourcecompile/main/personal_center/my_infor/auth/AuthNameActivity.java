/*
 * Reads a name and an ID card number from two edit fields and, when both are filled, posts them
 * with the user_id and auth_code saved in the application's shared preferences to the AUTH_NAME
 * address. Only the success callback is handled here: it hands the name back and closes, so the
 * caller learns of a verified name through its activity result.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_infor.auth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;

import java.util.HashMap;

/**
 * Real-name verification: the server checks the name against the ID card number; a verified
 * name is returned to the caller (RESULT_OK, extra name).
 */
public class AuthNameActivity extends BaseActivity {

    private FontEditView mNameEt, mIdCardEt;

    @Override
    public void findView() {
        setTitleViewText("实名认证");
        setContentView(R.layout.auth_name_layout);
        mNameEt = findFontEdit(R.id.auth_name);
        mIdCardEt = findFontEdit(R.id.id_card);
    }

    @Override
    public void setEvent() {
        findFontButton(R.id.auth_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so that the success callback below can still reach the name after onClick
                // has returned; trimming means a field holding only spaces counts as empty.
                final String name = mNameEt.getText().toString().trim();
                String idCard = mIdCardEt.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    showToast("请填写姓名和身份证号");
                    return;
                }
                // A missing user_id or auth_code is sent as an empty string rather than left out.
                SharedPreferences sp = CarSourceApplication.getApplication().getShare();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("user_id", sp.getString("user_id", ""));
                params.put("auth_code", sp.getString("auth_code", ""));
                params.put("name", name);
                params.put("id_card", idCard);
                NetWorking.getInstance(AuthNameActivity.this).post(Urls.BASE_URL + Urls.AUTH_NAME, params,
                        new CarSourceCompileListener(AuthNameActivity.this) {
                            @Override
                            public void success(String result) {
                                // Returns the name as it was typed and trimmed, not a value taken
                                // from the server's reply, which is ignored.
                                setResult(RESULT_OK, new Intent().putExtra("name", name));
                                finish();
                            }
                        });
            }
        });
    }

    @Override
    public void initData() {
    }
}
