package com.weldaro.lum.bean;

/**
 * Answer of WeChat's sns/oauth2/access_token (parsed by Gson; errcode is 0 on success).
 */
public class WeiXinToken {
    /**
     * Gson fills these by field name, so keep the JSON key spelling, underscores included.
     */
    private int errcode;
    private String access_token;
    private int expires_in;
    private String openid;

    public int getErrcode() {
        return errcode;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public int getExpires_in() {
        return expires_in;
    }
}
