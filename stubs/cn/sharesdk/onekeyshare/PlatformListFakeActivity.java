package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the ShareSDK one-key share panel: the listener called when the share button of
 * the panel is pressed with the chosen platforms.
 */
public class PlatformListFakeActivity {

    public interface OnShareButtonClickListener {
        void onClick(View v, List<Object> checkPlatforms);
    }
}
