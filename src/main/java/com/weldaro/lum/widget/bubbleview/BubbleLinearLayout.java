package com.weldaro.lum.widget.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn as a speech bubble: rounded box with a small arrow on the left.
 */
public class BubbleLinearLayout extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowWidth;
    private final float arrowHeight;
    private final float radius;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arrowWidth = 6 * density;
        arrowHeight = 10 * density;
        radius = 6 * density;
        paint.setColor(Color.parseColor("#A5E36C"));
        setWillNotDraw(false);
        setPadding(getPaddingLeft() + (int) arrowWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        path.reset();
        path.addRoundRect(new RectF(arrowWidth, 0, w, h), radius, radius, Path.Direction.CW);
        float cy = h / 2;
        path.moveTo(arrowWidth, cy - arrowHeight / 2);
        path.lineTo(0, cy);
        path.lineTo(arrowWidth, cy + arrowHeight / 2);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
