package com.weldaro.lum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A picture drifting across its parent from left to right, again and again (the cloud on the
 * login screen). Frames are driven by the shared handler, so the screen can stop them all.
 */
public class DynamicWeatherCloudyView extends View {
    public static Handler handler = new Handler(Looper.getMainLooper());

    private final Drawable drawable;
    private final int frameDelay;
    private final int top;
    private final float step;
    private float x;
    private final int size;

    /**
     * @param drawableRes the picture
     * @param fromX       start position, dp from the left
     * @param fromY       position, dp from the top
     * @param frameDelay  ms between frames (the picture moves 1 dp per frame)
     */
    public DynamicWeatherCloudyView(Context context, int drawableRes, int fromX, int fromY, int frameDelay) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        drawable = context.getResources().getDrawable(drawableRes);
        int w = drawable.getIntrinsicWidth();
        size = w > 0 ? w : (int) (60 * density);
        x = fromX * density;
        top = (int) (fromY * density);
        step = density;
        this.frameDelay = frameDelay > 0 ? frameDelay : 30;
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            x += step;
            if (getWidth() > 0 && x > getWidth()) {
                x = -size;
            }
            invalidate();
            handler.postDelayed(this, frameDelay);
        }
    };

    public void move() {
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, frameDelay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        drawable.setBounds((int) x, top, (int) x + size, top + h);
        drawable.draw(canvas);
    }
}
