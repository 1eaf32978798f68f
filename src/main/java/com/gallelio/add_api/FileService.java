package com.gallelio.add_api;

import android.content.Context;

import java.io.File;

/**
 * Where recorded excerpts are kept: the app's external "voice" folder (internal storage when there
 * is none).
 */
public class FileService {
    public String sdCard;

    public FileService(Context context) {
        // Null when external storage is not available, hence the internal fallback.
        File dir = context.getExternalFilesDir("voice");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "voice");
        }
        dir.mkdirs();
        sdCard = dir.getAbsolutePath();
    }

    /**
     * @return the file for fileName in the voice folder (an older recording there is replaced)
     */
    public File saveVoiceToSDCard(String fileName) {
        // Only a path: an old file is removed, but no new file is created here.
        File file = new File(sdCard, fileName);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }
}
