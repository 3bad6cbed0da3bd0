/*
 * Shows every image path in the device's external media store as a checkable list, newest first,
 * and returns the checked ones. onCreate fills mPaths and a parallel list of file names in the
 * same order, so list position i always names the file at mPaths index i. The click listener caps
 * how many rows stay checked, and the confirm button maps the checked positions back to paths and
 * finishes with them.
 */
package com.norrevo.extend.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norrevo.extend.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album: the device's pictures, newest first, of which up to the extra "maxCount" are picked.
 * Confirming answers RESULT_OK with their paths as "paths".
 */
public class CustomAlbum extends Activity {

    /** Gets the pictures picked (code 1) or taken with the camera (code 2). */
    public interface CustomAlbumCallBack {
        void customAlbum(List<AlbumModel> list, int code);
    }

    private final List<String> mPaths = new ArrayList<String>();
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_album);
        // Without the extra, only one picture can be kept checked.
        final int maxCount = getIntent().getIntExtra("maxCount", 1);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        List<String> names = new ArrayList<String>();
        // A null cursor, as when the query fails, leaves both lists empty and the screen shows no
        // rows.
        while (cursor != null && cursor.moveToNext()) {
            mPaths.add(cursor.getString(0));
            names.add(new File(cursor.getString(0)).getName());
        }
        if (cursor != null) {
            cursor.close();
        }
        mList = (ListView) findViewById(R.id.album_list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has already toggled the row when this runs, so with maxCount 3 a fourth
                // check makes the count 4 and is undone here; unchecking can never push the count
                // past the cap.
                if (mList.getCheckedItemCount() > maxCount) {
                    mList.setItemChecked(position, false);
                    Toast.makeText(CustomAlbum.this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.album_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<String>();
                SparseBooleanArray checked = mList.getCheckedItemPositions();
                // Positions never checked read as false, so confirming with nothing picked gives
                // RESULT_OK with an empty list rather than a cancel.
                for (int i = 0; i < mPaths.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(mPaths.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", picked));
                finish();
            }
        });
    }
}
