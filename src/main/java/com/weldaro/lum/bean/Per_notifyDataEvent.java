package com.weldaro.lum.bean;

/**
 * Asks the personal share list to delete the share at this row. getMessage returns a primitive
 * int, so List.remove(getMessage()) removes by index.
 */
public class Per_notifyDataEvent {
    private int position;
    private String shareId;

    public Per_notifyDataEvent(int position, String shareId) {
        this.position = position;
        this.shareId = shareId;
    }

    public int getMessage() {
        return position;
    }

    public String getChange() {
        return shareId;
    }
}
