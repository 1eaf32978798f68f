package com.gallelio;

/**
 * Reader settings shared by the reader screens: the eye-protection ("night") mode and the paging
 * direction. One instance lives for the whole process.
 */
public class Config {

    public enum Direction {
        VERTICAL, HORIZONTAL
    }

    private static Config sConfig;

    private boolean mNightMode;

    private Config() {
    }

    public static synchronized Config getConfig() {
        if (sConfig == null) {
            sConfig = new Config();
        }
        return sConfig;
    }

    public boolean isNightMode() {
        return mNightMode;
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
    }
}
