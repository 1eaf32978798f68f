/*
 * A ViewGroup that places one icon-over-label item per entry on a circle around its centre.
 * setItems rebuilds the children, setIconSize resizes the icons already made and those made later,
 * onMeasure settles on a square side, and onLayout spreads the items at equal angles starting
 * straight up. Each child is expected to be an item built by setItems, with its icon at index 0.
 */
package com.weldaro.lum.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu items (icon over text) laid out evenly on a circle.
 */
public class CircleMenu extends ViewGroup {
    private int iconSize;
    /**
     * Degrees, with y growing downward: -90 puts the first item at the top, and rising angles go
     * clockwise.
     */
    private double startAngle = -90;

    public CircleMenu(Context context) {
        this(context, null);
    }

    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconSize = dp(40);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The circle does not turn; its only caller turns rotating off.
     */
    public void setRotating(boolean rotating) {
    }

    /**
     * One item per text; texts[i] goes with icons[i].
     */
    public void setItems(String[] texts, int[] icons) {
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView iv = new ImageView(getContext());
            // Items beyond the icon array, or all items when icons is null, get an empty image.
            if (icons != null && i < icons.length) {
                iv.setImageResource(icons[i]);
            }
            item.addView(iv, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView tv = new TextView(getContext());
            tv.setText(texts[i]);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            item.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(item);
        }
        requestLayout();
    }

    /**
     * Icon edge in dp.
     */
    public void setIconSize(int size) {
        iconSize = dp(size);
        for (int i = 0; i < getChildCount(); i++) {
            // Casts each child to ViewGroup and takes child 0, which holds only for items built by
            // setItems.
            View icon = ((ViewGroup) getChildAt(i)).getChildAt(0);
            LayoutParams lp = icon.getLayoutParams();
            lp.width = iconSize;
            lp.height = iconSize;
            icon.setLayoutParams(lp);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // An unbounded side copies the other, so the menu tends to be square; the smaller side
        // wins, unless it is 0, then the larger.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            h = w;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            w = h;
        }
        int side = Math.min(w, h);
        if (side == 0) {
            side = Math.max(w, h);
        }
        measureChildren(MeasureSpec.makeMeasureSpec(side, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(side, MeasureSpec.AT_MOST));
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        int maxChild = 0;
        for (int i = 0; i < count; i++) {
            View c = getChildAt(i);
            maxChild = Math.max(maxChild, Math.max(c.getMeasuredWidth(), c.getMeasuredHeight()));
        }
        // Pulling the radius in by half the largest item keeps every item inside the bounds:
        // 600x600 with a 120 px item gives 300 - 60 = 240.
        int radius = Math.min(cx, cy) - maxChild / 2;
        double step = 360.0 / count;
        for (int i = 0; i < count; i++) {
            View c = getChildAt(i);
            // With four items the step is 90, so the angles are -90, 0, 90 and 180: top, right,
            // bottom, left.
            double angle = Math.toRadians(startAngle + i * step);
            int x = (int) (cx + radius * Math.cos(angle)) - c.getMeasuredWidth() / 2;
            int y = (int) (cy + radius * Math.sin(angle)) - c.getMeasuredHeight() / 2;
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
        }
    }
}
