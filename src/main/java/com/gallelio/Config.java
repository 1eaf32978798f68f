package com.gallelio;

/**
 * Reader settings shared by the reader screens: the eye-protection ("night") mode, the paging
 * direction and the pages' font (a CSS family) and text size (percent). One instance lives for the
 * whole process.
 */
public class Config {

    public enum Direction {
        VERTICAL, HORIZONTAL
    }

    private static Config sConfig;

    private boolean mNightMode;
    private String mFont = "serif";
    /**
     * Percent, used as the CSS font-size; 100 keeps the page's own size. All values live only in
     * memory.
     */
    private int mFontSize = 100;

    private Config() {
    }

    /**
     * synchronized so threads that ask first at the same time still share one instance.
     */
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

    public String getFont() {
        return mFont;
    }

    public void setFont(String font) {
        mFont = font;
    }

    public int getFontSize() {
        return mFontSize;
    }

    public void setFontSize(int fontSize) {
        mFontSize = fontSize;
    }
}
