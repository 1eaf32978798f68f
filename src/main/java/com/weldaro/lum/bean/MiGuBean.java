/*
 * Groups six public string fields, including img, url and key, in a Serializable holder with no
 * behavior.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class MiGuBean implements Serializable {
    public  String miguSta;
    public  String activityAddr;
    public  String miguLib;
    public  String img;
    public  String url;
    public  String key;
    public static final long serialVersionUID = -1883628200631511463L;
}
