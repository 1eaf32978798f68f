/*
 * Holds the fields of WeChat's sns/userinfo answer as read-only properties. With no setters or
 * constructor, each field keeps its default (null or 0) unless something sets it reflectively, as
 * JSON parsers can.
 */
package com.weldaro.lum.bean;

import java.util.List;

/**
 * Answer of WeChat's sns/userinfo. Sent whole to the backend as JSON (fastjson reads the getters).
 */
public class WeiXinInfo {
    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    /**
     * May stay null when the answer has no privilege entry; getPrivilege hands out this same list,
     * so changes to it show up here.
     */
    private List<String> privilege;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public List<String> getPrivilege() {
        return privilege;
    }

    public String getUnionid() {
        return unionid;
    }
}
