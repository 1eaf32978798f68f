package com.weldaro.lum.bean;

/**
 * Asks the shelf host to switch to the tab at indexFragment; size is the number of tabs the
 * poster knows of.
 */
public class GoDestinationpageEvent {
    private String message;
    private int size;
    private int indexFragment;

    /**
     * size comes before indexFragment. Both are ints, so swapping them still compiles.
     */
    public GoDestinationpageEvent(String message, int size, int indexFragment) {
        this.message = message;
        this.size = size;
        this.indexFragment = indexFragment;
    }

    public String getMessage() {
        return message;
    }

    public int getSize() {
        return size;
    }

    public int getIndexFragment() {
        return indexFragment;
    }
}
