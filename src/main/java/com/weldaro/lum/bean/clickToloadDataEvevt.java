package com.weldaro.lum.bean;

/**
 * Asks the shelf tab with this index to load its books again; every shelf tab receives it and
 * only the matching one reloads.
 */
public class clickToloadDataEvevt {
    private String message;
    private int indexFragment;

    public clickToloadDataEvevt(String message, int indexFragment) {
        this.message = message;
        this.indexFragment = indexFragment;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Each receiving shelf tab compares this with its own index and ignores the event when they
     * differ.
     */
    public int getIndexFragment() {
        return indexFragment;
    }
}
