package com.weldaro.lum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button that fills from the left with the download progress and shows "n%" while a download
 * runs (0 < progress < 100); otherwise it shows its own text.
 */
public class DownloadProgressButton extends TextView {
    private int progress;
    private CharSequence idleText;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        progressPaint.setColor(Color.parseColor("#5531B36B"));
    }

    /**
     * A click during a download always goes to the button's listener, which decides whether to
     * pause; the setting changes nothing.
     */
    public void setEnablePause(boolean enablePause) {
    }

    public void setProgress(int progress) {
        if (idleText == null) {
            idleText = getText();
        }
        this.progress = Math.max(0, Math.min(100, progress));
        if (this.progress > 0 && this.progress < 100) {
            setText(this.progress + "%");
        } else {
            setText(idleText);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0 && progress < 100) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
