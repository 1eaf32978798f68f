package com.weldaro.lum.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Lays the reading history out as a plain vertical list of full-width rows.
 */
public class VegaLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children fill the RecyclerView's width and take their own height.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
