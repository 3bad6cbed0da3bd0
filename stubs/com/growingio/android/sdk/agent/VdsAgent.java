package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Stand-in for the GrowingIO analytics SDK: click reports record nothing; the show calls, which
 * the instrumented code routes every toast, dialog and popup through, really show.
 */
public class VdsAgent {

    public static void onClick(Object owner, View view) {
    }

    public static void onItemClick(Object owner, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onChildClick(Object owner, ExpandableListView parent, View view, int group, int child, long id) {
    }

    public static void handleClickResult(Boolean result) {
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff) {
        window.showAsDropDown(anchor, xoff, yoff);
    }
}
