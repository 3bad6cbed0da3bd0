/*
 * Base for the app's activities. Each one is in the application's list of open activities while it
 * lives. Whatever content a subclass sets is wrapped in a vertical layout with a title bar on top.
 * Picture picking runs from a dialog to the camera or album screen, and the result comes back
 * through onActivityResult to the stored callback. onCreate creates the title bar before it calls
 * findView, so the title setters and setContentView work from findView onward.
 */
package com.norrevo.carsourcecompile.common.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.norrevo.carsourcecompile.common.view.FontButtonView;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.common.view.photos.camera.CustomCameraActivity;
import com.norrevo.extend.activity.AlbumModel;
import com.norrevo.extend.activity.CustomAlbum;
import com.example.zhihuangtongerqi.R;

/**
 * The app's activities: onCreate runs findView, setEvent and initData in that order; findView
 * sets the content. The title bar above the content shows once a title setter is called, which
 * may happen before setContentView.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * onActivityResult tells the camera and album results apart by their extras, not by these
     * request codes.
     */
    private static final int REQUEST_CAMERA = 10002;
    private static final int REQUEST_ALBUM = 10003;

    /**
     * It starts GONE and only a text or image setter shows it; setContentView re-parents the same
     * instance each time.
     */
    private TitleView mTitleView;

    /** Gets the pictures of the camera or album screen opened last. */
    protected CustomAlbum.CustomAlbumCallBack mCallBack;

    public abstract void findView();

    public abstract void setEvent();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CarSourceApplication.activityContainer.add(this);
        mTitleView = new TitleView(this);
        mTitleView.setVisibility(View.GONE);
        findView();
        setEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        CarSourceApplication.activityContainer.remove(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's own layout params; the View
        // overload then sizes it to full width and the remaining height.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A view can have only one parent, and addView throws if it already has one, so a second
        // setContentView first detaches the bar from the old root.
        if (mTitleView.getParent() != null) {
            ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
        }
        // The height is fixed, but a GONE view takes no space, so the content fills the screen
        // until a title setter shows the bar.
        root.addView(mTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.height45)));
        // Height 0 with weight 1 gives the content all the height left below the title bar.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    public void setTitleViewText(String text) {
        // Each of the four text and image setters shows the bar; the two click-listener setters
        // leave its visibility alone.
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTitleViewText(text);
    }

    public void setLeftText(String text) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setLeftText(text);
    }

    public void setRightText(String text) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setRightText(text);
    }

    public void setRightImageView(int resId) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setRightImageView(resId);
    }

    public void setOnRightClickListener(TitleView.OnClickRightListener listener) {
        mTitleView.setOnClickRightListener(listener);
    }

    public void setOnLeftClickListener(TitleView.OnClickLeftListener listener) {
        mTitleView.setOnClickLeftListener(listener);
    }

    public FontTextView findFontTextView(int id) {
        return (FontTextView) findViewById(id);
    }

    public FontEditView findFontEdit(int id) {
        return (FontEditView) findViewById(id);
    }

    public FontButtonView findFontButton(int id) {
        return (FontButtonView) findViewById(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) findViewById(id);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows fragment in the container, hiding the others there; a fragment shown before is shown
     * again as it was.
     */
    public void addContent(FragmentManager manager, Fragment fragment, int containerId) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.getFragments() != null) {
            for (Fragment other : manager.getFragments()) {
                // Only other fragments in the same container are hidden, matched by getId, which
                // for a fragment added to a container is the container's id. Null entries in the
                // list are skipped.
                if (other != null && other != fragment && other.getId() == containerId) {
                    transaction.hide(other);
                }
            }
        }
        // A fragment that is already added is only shown, so its views and state stay as they
        // were; adding it a second time would throw.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        // Allows the commit after the activity's state was saved, without throwing; the change can
        // then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Asks before leaving a form whose changes aren't saved; the form screens override it.
     */
    public void showNotCompleteDialog() {
    }

    /**
     * Offers the camera, which saves to outputPath, and the album, of which up to maxCount
     * pictures are picked; the pictures go to callBack with code 2 for the camera, 1 for the album.
     */
    public void openDialogForPhoto(Activity activity, final String outputPath,
                                   final CustomAlbum.CustomAlbumCallBack callBack, final int maxCount) {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first item and opens the camera; the other item opens the album.
                if (which == 0) {
                    openCamera(outputPath, callBack);
                } else {
                    // Stored before the album starts so that onActivityResult finds it; the next
                    // camera or album pick replaces it.
                    mCallBack = callBack;
                    Intent intent = new Intent(BaseActivity.this, CustomAlbum.class);
                    intent.putExtra("maxCount", maxCount);
                    startActivityForResult(intent, REQUEST_ALBUM);
                }
            }
        }).show();
    }

    protected void openCamera(String path, CustomAlbum.CustomAlbumCallBack callBack) {
        // Both pickers share this single field, so only the callback of the last opened screen
        // gets a result.
        this.mCallBack = callBack;
        Intent intent = new Intent(this, CustomCameraActivity.class);
        intent.putExtra("outputpath", path);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Hands a camera screen's picture ("path") or the album's ("paths") to mCallBack. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is reported when no callback is set, no data came back, or the screen was
        // cancelled; any other result code goes through.
        if (mCallBack == null || data == null || resultCode == RESULT_CANCELED) {
            return;
        }
        List<AlbumModel> list = new ArrayList<AlbumModel>();
        // The single "path" is checked first, and an intent with neither extra reports nothing.
        // For example, an album result with two paths gives a list of two and code 1.
        if (data.hasExtra("path")) {
            list.add(new AlbumModel(data.getStringExtra("path")));
            mCallBack.customAlbum(list, 2);
        } else if (data.hasExtra("paths")) {
            for (String path : data.getStringArrayListExtra("paths")) {
                list.add(new AlbumModel(path));
            }
            mCallBack.customAlbum(list, 1);
        }
    }
}
