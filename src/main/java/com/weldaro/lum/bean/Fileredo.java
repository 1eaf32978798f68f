package com.weldaro.lum.bean;

/**
 * An audio file the web page asks to play; name is its URL.
 */
public class Fileredo {
    /**
     * The field is null unless the request supplied it. No default is set.
     */
    private String name;

    public String getName() {
        return name;
    }
}
