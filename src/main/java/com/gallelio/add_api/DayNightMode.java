package com.gallelio.add_api;

/**
 * EventBus event: the reader's eye-protection mode was switched on (opmode true) or off.
 */
public class DayNightMode {
    /**
     * Carried along for subscribers; the mode itself is given by opmode alone.
     */
    private String msg;
    private boolean opmode;

    public DayNightMode(String msg, boolean opmode) {
        this.msg = msg;
        this.opmode = opmode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOpmode() {
        return opmode;
    }
}
