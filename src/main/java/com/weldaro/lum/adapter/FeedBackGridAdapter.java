/*
 * Feeds a grid with local picture files. The constructor fixes one cell side from the display
 * width. getView inflates a cell only when none is recycled, then has Glide load the file at that
 * position into it, center-cropped, with a gray placeholder while loading.
 */
package com.weldaro.lum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldaro.lum.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures picked for a feedback, one square cell each (a fifth of the screen width, as the
 * feedback screen sizes its grid).
 */
public class FeedBackGridAdapter extends BaseAdapter {
    private ArrayList<String> listUrls;
    private Context context;
    /**
     * Side in pixels of every square cell, computed once in the constructor.
     */
    private int size;

    public FeedBackGridAdapter(ArrayList<String> listUrls, Context context) {
        this.listUrls = listUrls;
        this.context = context;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Four pixels come off before dividing by five; on a 1080-pixel-wide display this gives
        // 1076 / 5 = 215 with integer division.
        size = (screenWidth - 4) / 5;
    }

    @Override
    public int getCount() {
        return listUrls.size();
    }

    @Override
    public String getItem(int position) {
        return listUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_grid, parent, false);
            // Size is set only on freshly inflated cells; a recycled convertView keeps the params
            // it got here.
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.feed_image);
        // Each entry is read as a file path, not a URL.
        Glide.with(context)
                .load(new File(getItem(position)))
                .placeholder(R.color.start_gray_light)
                .centerCrop()
                .into(imageView);
        return convertView;
    }
}
