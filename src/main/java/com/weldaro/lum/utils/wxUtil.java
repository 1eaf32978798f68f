package com.weldaro.lum.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * WeChat share helpers.
 */
public class wxUtil {

    /**
     * The bitmap as PNG bytes (the thumbnail of a WeChat message, which WeChat takes up to 64 KB);
     * recycles it when needRecycle. PNG is lossless: the quality changes no pixel.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 0, output);
        if (needRecycle) {
            // After compress, which reads the pixels; the bitmap is unusable once recycled.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // close on a ByteArrayOutputStream does nothing; the bytes are already copied out.
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
