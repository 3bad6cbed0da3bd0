package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for the ShareSDK one-key share panel. No share platform can be reached here, so the
 * panel is a dialog that shows what would be shared (title, text, picture and link), the app's
 * own custom button, and a share button that tells the app's share listener (no platform chosen).
 */
public class OnekeyShare {

    private String text;
    private String title;
    private String imageUrl;
    private String imagePath;
    private String url;
    private String customLabel;
    private View.OnClickListener customListener;
    private PlatformListFakeActivity.OnShareButtonClickListener shareButtonListener;

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
        this.shareButtonListener = listener;
    }

    public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
        this.customLabel = label;
        this.customListener = listener;
    }

    public void show(Context context) {
        String picture = imageUrl != null ? imageUrl : imagePath;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text + "\n" + url + "\n" + picture)
                .setNegativeButton("取消", null);
        if (customListener != null) {
            builder.setPositiveButton(customLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    customListener.onClick(((AlertDialog) dialog).getButton(which));
                }
            });
        }
        if (shareButtonListener != null) {
            builder.setNeutralButton("分享", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    shareButtonListener.onClick(((AlertDialog) dialog).getButton(which), new ArrayList<Object>());
                }
            });
        }
        builder.show();
    }
}
