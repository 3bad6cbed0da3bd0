package com.norrevo.extend.view.picclip;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the clip screen for the bean; the screen takes the bean and callback from here, as a
 * picture is too large for an intent.
 */
class ExtPicClipperImp implements ExtPicClipper {

    static ExtPicClipBean sBean;
    static ExtClipCallBack sCallBack;

    @Override
    public void picClip(ExtPicClipBean bean, ExtClipCallBack callBack) {
        sBean = bean;
        sCallBack = callBack;
        Intent intent = new Intent(bean.getContext(), ExtPicClipAc.class);
        if (!(bean.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        bean.getContext().startActivity(intent);
    }
}
