package com.norrevo.carsourcecompile.common.utils;

import android.widget.PopupWindow;

import java.lang.reflect.Method;

/**
 * PopupWindow settings the SDK hides on older versions.
 */
public class PopUtil {

    /**
     * With touchModal false, touches outside the popup reach the window below it.
     */
    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
