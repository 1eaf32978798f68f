/*
 * Finds a dominant colour for a bitmap and delivers it to a callback on the main thread through
 * one shared instance. init computes the colour on the calling thread, then posts the callback, so
 * the result arrives later even when init itself runs on the main thread.
 */
package com.weldaro.lum.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the dominant colour of a picture (the most frequent colour after coarse quantisation,
 * darkened a little so white text stays readable) and hands it back on the main thread; 0 when
 * there is no picture.
 */
public class PaletteUtil {
    private static PaletteUtil instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface PatternCallBackColor {
        void onCallBack(int color);
    }

    public static synchronized PaletteUtil getInstance() {
        if (instance == null) {
            instance = new PaletteUtil();
        }
        return instance;
    }

    public void init(Bitmap bitmap, final PatternCallBackColor callBack) {
        final int color = bitmap == null ? 0 : dominantColor(bitmap);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onCallBack(color);
            }
        });
    }

    private int dominantColor(Bitmap bitmap) {
        // Scaling to 32x32 caps the work at 1024 samples whatever the source size.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 32, 32, true);
        Map<Integer, Integer> counts = new HashMap<>();
        int best = 0;
        int bestCount = 0;
        for (int x = 0; x < small.getWidth(); x++) {
            for (int y = 0; y < small.getHeight(); y++) {
                int p = small.getPixel(x, y);
                // Mostly transparent pixels are skipped, so a fully transparent picture gives 0.
                if (Color.alpha(p) < 128) {
                    continue;
                }
                // 4 bits per channel
                int key = Color.rgb(Color.red(p) & 0xF0, Color.green(p) & 0xF0, Color.blue(p) & 0xF0);
                Integer c = counts.get(key);
                int n = c == null ? 1 : c + 1;
                counts.put(key, n);
                // Strict greater-than keeps the key that first reached a count when another later
                // ties it.
                if (n > bestCount) {
                    bestCount = n;
                    best = key;
                }
            }
        }
        if (bestCount == 0) {
            return 0;
        }
        // Each channel is cut to four fifths: key (160, 48, 240) becomes (128, 38, 192).
        return Color.rgb(Color.red(best) * 4 / 5, Color.green(best) * 4 / 5, Color.blue(best) * 4 / 5);
    }
}
