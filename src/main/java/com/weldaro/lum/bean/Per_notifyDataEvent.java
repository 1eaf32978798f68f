package com.weldaro.lum.bean;

/**
 * Asks the personal share list to delete the share at this row. getPosition returns a primitive
 * int, so List.remove(getPosition()) removes by index.
 */
public class Per_notifyDataEvent {
    private int position;
    private String shareId;

    /**
     * position must still match the row when the event is handled. shareId identifies the share
     * itself.
     */
    public Per_notifyDataEvent(int position, String shareId) {
        this.position = position;
        this.shareId = shareId;
    }

    public int getPosition() {
        return position;
    }

    public String getShareId() {
        return shareId;
    }
}
