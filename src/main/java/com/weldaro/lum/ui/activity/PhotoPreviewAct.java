/*
 * Reads the photo list, the description and the start position from the intent, then shows one
 * Glide-loaded ImageView per photo in a ViewPager whose adapter reads the photos field directly.
 * The pager creates and removes pages as the user swipes. The page change listener and the initial
 * showIndex call keep the index text in step with the current page. A missing photo list becomes
 * an empty list, which leaves the pager empty and the index blank.
 */
package com.weldaro.lum.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldaro.lum.R;

import java.util.ArrayList;

/**
 * Full-screen preview of pictures (URLs or paths) opened with PhotoPreviewIntent_idea: one page
 * per picture, "n/total" and the description under them; a tap on a picture closes it.
 */
public class PhotoPreviewAct extends Activity {
    private ArrayList<String> photos;
    private TextView mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_preview);
        // These intent keys must match the ones written by the code that opens this screen.
        photos = getIntent().getStringArrayListExtra("extra_photos");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        String desc = getIntent().getStringExtra("extra_photo_desc");
        // Defaults to 0; an out-of-range value is ignored below and the first page is shown.
        int current = getIntent().getIntExtra("extra_current_item", 0);

        ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
        mIndex = (TextView) findViewById(R.id.photo_index);
        TextView mDesc = (TextView) findViewById(R.id.photo_desc);
        if (TextUtils.isEmpty(desc)) {
            mDesc.setVisibility(View.GONE);
        } else {
            mDesc.setText(desc);
        }

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new view is made for each page the pager asks for; destroyItem removes it
                // again when the page leaves the pager's retained range.
                ImageView imageView = new ImageView(PhotoPreviewAct.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Glide takes both URLs and file paths as strings and loads asynchronously, so the
                // view is already in place before the image arrives.
                Glide.with(PhotoPreviewAct.this).load(photos.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // For example, a current value of 5 with 3 photos is skipped and page 0 stays, and -1 is
        // skipped too.
        if (current >= 0 && current < photos.size()) {
            pager.setCurrentItem(current);
        }
        // Sets the index for the starting page; when that page is 0 no page change is reported, so
        // the listener alone would leave the text empty.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Positions are 0-based, so page 0 of 4 shows 1/4; with no photos the text is empty.
        mIndex.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }
}
