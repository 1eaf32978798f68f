package com.weldaro.lum.bean;

/**
 * Posted when a search result's cover is tapped: carries the book's question flag ("0" when it
 * has no questions), its row and whether the teacher may assign it ("1").
 */
public class clickToShowDialog {
    private String message;
    private int pos;
    private String canPublish;

    public clickToShowDialog(String message, int pos, String canPublish) {
        this.message = message;
        this.pos = pos;
        this.canPublish = canPublish;
    }

    public String getMessage() {
        return message;
    }

    public int getPos() {
        return pos;
    }

    /**
     * A string, not a boolean: compare with "1"; any other value, null included, means it may not
     * be assigned.
     */
    public String getCanPublish() {
        return canPublish;
    }
}
