// Stand-in for the PhotoPicker library (com.foamtrace.photopicker), not served by any registry: shows the
// given pictures one at a time (tap for the next), lets the user delete some, and answers with the remaining
// paths in the "preview_result" extra.
package com.foamtrace.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PhotoPreviewActivity extends Activity {
    public static final String EXTRA_PHOTOS = "photopicker.preview_photos";
    public static final String EXTRA_CURRENT_ITEM = "photopicker.preview_current";

    private ArrayList<String> photos;
    private int current;
    private TextView title;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (photos == null) photos = new ArrayList<>();
        current = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button delete = new Button(this);
        delete.setText("删除");
        buttons.addView(delete);
        Button done = new Button(this);
        done.setText("完成");
        buttons.addView(done);
        root.addView(buttons);
        setContentView(root);
        show();

        // In this stub a tap on the picture moves to the next one and wraps from the last to the
        // first, while the library's preview pages through the pictures by swiping.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!photos.isEmpty()) {
                    current = (current + 1) % photos.size();
                    show();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!photos.isEmpty()) {
                    photos.remove(current);
                    show();
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void show() {
        if (photos.isEmpty()) {
            title.setText("没有图片");
            image.setImageDrawable(null);
            return;
        }
        current = Math.max(0, Math.min(current, photos.size() - 1));
        title.setText((current + 1) + "/" + photos.size());
        Glide.with(this).load(new File(photos.get(current))).into(image);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("preview_result", photos));
        finish();
    }
}
