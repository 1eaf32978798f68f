/*
 * Carries a share request's fields as read-only properties. Nothing here sets them, so they stay
 * null unless filled reflectively.
 */
package com.weldaro.lum.bean;

/**
 * A share request from the web page: shareTo 0 = WeChat friend, 1 = timeline.
 */
public class WxchatBean {
    /**
     * Integer rather than int, so a request without shareTo leaves it null, and unboxing it into
     * an int then throws NullPointerException.
     */
    private Integer shareTo;
    private String webpageUrl;
    private String title;
    private String description;
    private String thumbImage;

    public Integer getShareTo() {
        return shareTo;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbImage() {
        return thumbImage;
    }
}
