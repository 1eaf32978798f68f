package com.weldaro.lum.bean;

/**
 * Answer from WeChat, posted by the WeChat entry activity.
 * type: 1 sign-in (code set), 2 share, 3 WeChat pay, 4 Alipay; errCode is WeChat's BaseResp.ErrCode.
 */
public class WeiXin {
    private int type;
    private int errCode;
    private String code;

    /**
     * There are no setters, so each WeChat answer is posted as a new object.
     */
    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
