/*
 * Holds a jwt and a hasMobile string; hasMobile is a String rather than a boolean, so any check on
 * it compares text.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class WexinLoginBean implements Serializable {
    public String jwt;
    public String hasMobile;
    private static final long serialVersionUID = 769285999067302497L;

    @Override
    public String toString() {
        return "WexinLoginBean{" +
                "jwt='" + jwt + '\'' +
                ", vertified='" + hasMobile + '\'' +
                '}';
    }
}
