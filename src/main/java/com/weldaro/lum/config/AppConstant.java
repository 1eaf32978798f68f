package com.weldaro.lum.config;

/**
 * Keys and ids shared across the app.
 */
public class AppConstant {
    /** WeChat open platform app id and secret of this app (the sign-in server checks them). */
    public static final String WECHAT_APPID = "wx5e1d0a7c3b2f4e91";
    public static final String WECHAT_SECRET = "7f0661092be8ffb652bd232e41f0643d";

    /** Bundle and intent extra keys. */
    public static final String CHANNEL_LIST = "channel_list";
    /**
     * Sender and receiver must both use these constants rather than literals so the keys stay the
     * same.
     */
    public static final String INDEX = "index";
    public static final String SHELF_TID = "shelf_tid";
    public static final String SHELF_NAME = "shelf_name";
    public static final String DETAILS_BOOK_ID = "details_book_id";
}
