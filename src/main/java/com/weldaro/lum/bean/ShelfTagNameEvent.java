package com.weldaro.lum.bean;

/**
 * Event asking the main screen to refresh the shelf level label.
 */
public class ShelfTagNameEvent {
    /**
     * update has no getter, so receivers can see only the event type.
     */
    private boolean update;

    public ShelfTagNameEvent(boolean update) {
        this.update = update;
    }
}
