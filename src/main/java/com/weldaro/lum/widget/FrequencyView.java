package com.weldaro.lum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Sound bars shown while a voice plays: start(period) makes the bars jump every period ms,
 * stop() lays them flat.
 */
public class FrequencyView extends View {
    private static final int BARS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[BARS];
    private final Random random = new Random();
    private int period = 100;
    private boolean running;

    public FrequencyView(Context context) {
        this(context, null);
    }

    public FrequencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#31B36B"));
        for (int i = 0; i < BARS; i++) {
            levels[i] = 0.2f;
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < BARS; i++) {
                levels[i] = 0.2f + random.nextFloat() * 0.8f;
            }
            invalidate();
            if (running) {
                postDelayed(this, period);
            }
        }
    };

    public void start(int period) {
        this.period = period > 0 ? period : 100;
        running = true;
        removeCallbacks(tick);
        post(tick);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
        for (int i = 0; i < BARS; i++) {
            levels[i] = 0.2f;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float slot = (float) w / BARS;
        float barWidth = slot * 0.6f;
        for (int i = 0; i < BARS; i++) {
            float barHeight = h * levels[i];
            float left = i * slot + (slot - barWidth) / 2;
            float topY = (h - barHeight) / 2;
            canvas.drawRect(left, topY, left + barWidth, topY + barHeight, paint);
        }
    }
}
