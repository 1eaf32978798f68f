package com.gallelio.util;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the files of an unzipped epub.
 */
public class EpubManipulator {

    /**
     * @param absoluteHref the page file; a "#fragment" and %-escapes are allowed
     * @return the page's text (UTF-8), or "" when it cannot be read
     */
    public static String readPage(String absoluteHref) {
        String path = absoluteHref;
        int hash = path.indexOf('#');
        if (hash >= 0) {
            path = path.substring(0, hash);
        }
        File file = new File(path);
        if (!file.exists()) {
            file = new File(Uri.decode(path));
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("EpubManipulator", "cannot read " + absoluteHref, e);
            return "";
        }
    }
}
