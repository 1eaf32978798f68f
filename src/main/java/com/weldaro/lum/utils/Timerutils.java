package com.weldaro.lum.utils;

/**
 * Guards against double taps.
 */
public class Timerutils {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by every caller, so a tap on one button blocks another for a second.
     */
    private static long lastClickTime;

    /**
     * True when called again within a second of the last accepted call.
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // Refused calls do not move lastClickTime: taps at 0, 600 and 1000 ms give accept, refuse,
        // accept.
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }
}
