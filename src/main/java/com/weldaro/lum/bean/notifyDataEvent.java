package com.weldaro.lum.bean;

/**
 * A change to the public share list: a position of 0 or more asks to delete the share at that
 * row; -1 says the share with this id was already deleted elsewhere.
 */
public class notifyDataEvent {
    private int position;
    private String shareId;

    public notifyDataEvent(int position, String shareId) {
        this.position = position;
        this.shareId = shareId;
    }

    /**
     * Check for -1 before using this as a row index; in that case the share is identified by
     * shareId.
     */
    public int getPosition() {
        return position;
    }

    public String getShareId() {
        return shareId;
    }
}
