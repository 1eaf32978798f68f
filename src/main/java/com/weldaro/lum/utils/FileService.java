package com.weldaro.lum.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Files of recorded voice answers, kept in the hyvoice folder on external storage.
 */
public class FileService {

    /**
     * Folder of the recorded voice files.
     */
    public static String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hyvoice";

    private Context context;

    public FileService(Context context) {
        this.context = context;
    }

    /**
     * The file named fileName in the voice folder (the folder is created if missing); the
     * recorder writes into it.
     */
    public File saveVoiceToSDCard(String fileName) {
        File dir = new File(sdCard);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only builds the path; the file itself is not created here.
        return new File(dir, fileName);
    }

    /**
     * Deletes everything under root (files and sub-folders); root itself stays.
     */
    public static void deleteAllFiles(File root) {
        // null when root is not a folder or cannot be read; then nothing happens.
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children first, since a folder deletes only when empty; failed deletes are ignored.
            if (f.isDirectory()) {
                deleteAllFiles(f);
            }
            f.delete();
        }
    }

    /**
     * Empties the voice folder.
     */
    public static void deleteDir() {
        // The hyvoice folder itself stays, empty.
        deleteAllFiles(new File(sdCard));
    }
}
