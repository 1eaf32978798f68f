package com.weldaro.lum.bean;

/**
 * A payment request from the web page: platform "1" = WeChat pay (prepayId, nonceStr, timeStamp,
 * sign), "2" = Alipay (orderInfo).
 */
public class AbpayBean {
    /**
     * All values are strings, timeStamp included. Which group is read depends on platform.
     */
    private String platform;
    private String orderInfo;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getPlatform() {
        return platform;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
