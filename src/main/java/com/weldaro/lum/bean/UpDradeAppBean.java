/*
 * Holds version, url and desc strings as public Serializable fields with no logic.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class UpDradeAppBean implements Serializable {
    public String version;
    public String url;
    public String desc;
    public static final long serialVersionUID = 1611699187387766139L;
}
