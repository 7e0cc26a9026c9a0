package com.dmcbig.mediapicker;

import android.app.ListActivity;
import android.database.Cursor;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dmcbig.mediapicker.entity.Media;

import java.util.ArrayList;

/**
 * Stand-in for dmcbig MediaPicker's PickerActivity: lists the images of the device's media store; tapping one
 * returns it as "select_result" with the library's result code 19901026.
 */
public class PickerActivity extends ListActivity {
    private final ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) paths.add(c.getString(0));
            c.close();
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        ArrayList<Media> select = new ArrayList<Media>();
        select.add(new Media(paths.get(position)));
        setResult(19901026, new Intent().putParcelableArrayListExtra("select_result", select));
        finish();
    }
}
