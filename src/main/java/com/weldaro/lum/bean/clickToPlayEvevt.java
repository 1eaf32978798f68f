package com.weldaro.lum.bean;

/**
 * Posted by the main screens when the tab changes; "release" stops any voice that is playing.
 */
public class clickToPlayEvevt {
    private String msg;

    public clickToPlayEvevt(String msg) {
        this.msg = msg;
    }

    /**
     * Receivers compare this text, so senders must spell it exactly the same.
     */
    public String getMsg() {
        return msg;
    }
}
