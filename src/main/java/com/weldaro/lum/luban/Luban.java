/*
 * Compresses a list of picture files in the background. The Builder gathers the paths, the size
 * limit, the folder and the listener, and launch starts one thread per path. Each thread runs
 * compress, which either hands back the source file or writes a smaller JPEG. It then posts
 * onSuccess or onError to the main thread. Results can arrive in any order, since the threads run
 * side by side.
 */
package com.weldaro.lum.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture compression: each loaded picture larger than ignoreBy KB is scaled down (longest side
 * at most 1280 px) and saved as JPEG in the target folder; smaller ones are handed back as they
 * are. Works on a background thread; the listener is called on the main thread, once per picture.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<String> paths;
    private final int ignoreBy;
    private final String targetDir;
    private final OnCompressListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        context = builder.context;
        paths = builder.paths;
        ignoreBy = builder.ignoreBy;
        targetDir = builder.targetDir;
        listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * onStart is called on the caller's thread, once per path, before that path's thread starts;
     * with an empty list no listener method is called at all.
     */
    private void launch() {
        for (final String path : paths) {
            if (listener != null) {
                listener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress(new File(path));
                        // The listener is only ever called through the main-looper handler, so it
                        // may touch views. Posting the exception as well means a failure is
                        // reported there rather than killing the worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Throws for a missing file or one that cannot be decoded; both end in onError.
     */
    private File compress(File source) throws Exception {
        if (!source.exists()) {
            throw new IllegalArgumentException("no such file: " + source);
        }
        // ignoreBy is in KB and is widened to long before multiplying. With the default 100, files
        // up to 102400 bytes come back unchanged, as the same File.
        if (source.length() <= ignoreBy * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample size until the longest side fits. For 4000x3000: 4000/1 and 4000/2 =
        // 2000 are over 1280, 4000/4 = 1000 is not, so sample is 4 and the picture decodes at
        // about 1000x750. If the bounds could not be read, outWidth is -1, sample stays 1 and the
        // decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + source);
        }
        // Without a target folder, output goes to the app's cache directory.
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Millisecond time plus a random number under 1000 keeps names apart when several threads
        // write into the same folder at once.
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            // Closing the stream and recycling the bitmap happen even when compress throws, so a
            // failed write does not keep the decoded pixels alive.
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    public static class Builder {
        private Context context;
        private List<String> paths = new ArrayList<>();
        /**
         * Default limit: files of at most 100 KB are left as they are.
         */
        private int ignoreBy = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) {
            // Appends, so several load calls add up; a null list throws NullPointerException here.
            paths.addAll(list);
            return this;
        }

        /**
         * Pictures of at most this many KB are not compressed.
         */
        public Builder ignoreBy(int size) {
            this.ignoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            // Each call builds a new Luban from the builder's current values and starts it;
            // calling it twice compresses every path twice.
            new Luban(this).launch();
        }
    }
}
