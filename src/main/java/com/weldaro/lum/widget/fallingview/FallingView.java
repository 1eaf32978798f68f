package com.weldaro.lum.widget.fallingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Pictures (stars, meteors) falling from top to bottom across the view, each coming back at the
 * top when it leaves. setDensity sets how many (8 per unit), setScale how much their sizes vary
 * (0: all the picture's own size; n: up to 1 + n/10 times), setDelay the ms before they start.
 */
public class FallingView extends View {
    private static final int FRAME_MS = 16;

    private Drawable drawable;
    private int density = 1;
    private int scale;
    private int delay;
    private Flake[] flakes = new Flake[0];
    private final Random random = new Random();
    private boolean started;

    private static class Flake {
        float x;
        float y;
        float speed;
        int size;
    }

    public FallingView(Context context) {
        this(context, null);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDensity(int density) {
        this.density = density;
        flakes = new Flake[0];
        invalidate();
    }

    public void setImageResource(int resId) {
        drawable = getResources().getDrawable(resId);
        flakes = new Flake[0];
        invalidate();
    }

    public void setScale(int scale) {
        this.scale = scale;
        flakes = new Flake[0];
        invalidate();
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            started = true;
            for (Flake f : flakes) {
                f.y += f.speed;
                if (f.y > getHeight()) {
                    reset(f, false);
                }
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(frame, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(frame);
    }

    private void reset(Flake f, boolean anywhere) {
        int base = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth()
                : (int) (16 * getResources().getDisplayMetrics().density);
        f.size = (int) (base * (1 + random.nextFloat() * scale / 10f));
        f.x = random.nextInt(Math.max(1, getWidth()));
        f.y = anywhere ? random.nextInt(Math.max(1, getHeight())) : -f.size;
        f.speed = (2 + random.nextFloat() * 4) * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null || !started || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (flakes.length != density * 8) {
            flakes = new Flake[density * 8];
            for (int i = 0; i < flakes.length; i++) {
                flakes[i] = new Flake();
                reset(flakes[i], true);
            }
        }
        for (Flake f : flakes) {
            drawable.setBounds((int) f.x, (int) f.y, (int) f.x + f.size, (int) f.y + f.size);
            drawable.draw(canvas);
        }
    }
}
