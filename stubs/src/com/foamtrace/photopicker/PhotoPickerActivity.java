// Stand-in for the PhotoPicker library (com.foamtrace.photopicker), not served by any registry: lists the
// pictures on the device (MediaStore, and the Pictures and DCIM folders) as a checkable list and answers
// with the checked paths in the "select_result" extra.
package com.foamtrace.photopicker;

import android.app.Activity;
import android.database.Cursor;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_MAX_TOTAL = "photopicker.max_total";
    public static final String EXTRA_SELECTED_PATHS = "photopicker.selected_paths";

    private final ArrayList<String> photos = new ArrayList<>();
    private ListView list;
    private TextView title;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_MAX_TOTAL, 9);
        photos.addAll(findPhotos());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayList<String> names = new ArrayList<>();
        for (String p : photos) {
            names.add(new File(p).getName());
        }
        // Rows show only file names, without thumbnails, unlike the library's picker, which shows
        // the pictures as a grid of images.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("完成");
        root.addView(done);
        setContentView(root);

        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PATHS);
        if (selected != null) {
            for (String p : selected) {
                int i = photos.indexOf(p);
                if (i >= 0) list.setItemChecked(i, true);
            }
        }
        showCount();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.isItemChecked(position) && list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
                showCount();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < photos.size(); i++) {
                    if (checked.get(i)) result.add(photos.get(i));
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
                finish();
            }
        });
    }

    private void showCount() {
        title.setText(photos.isEmpty() ? "没有图片" : "已选 " + list.getCheckedItemCount() + "/" + max);
    }

    private Set<String> findPhotos() {
        Set<String> found = new LinkedHashSet<>();
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null && new File(c.getString(0)).isFile()) found.add(c.getString(0));
            }
        } catch (RuntimeException e) {
            // no media provider: the folders below still count
        } finally {
            if (c != null) c.close();
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found);
        return found;
    }

    private static void scan(File dir, Set<String> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                scan(f, found);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                found.add(f.getAbsolutePath());
            }
        }
    }
}
