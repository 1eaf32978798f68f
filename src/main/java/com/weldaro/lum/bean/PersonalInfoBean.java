/*
 * Holds a person's phone number, account, class details, head image, name and school as public
 * Serializable strings, with no logic or validation.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class PersonalInfoBean implements Serializable {

    public String phoneNumber;
    public String account;
    public String classInfo;
    public  String headImg;
    public  String name;
    public  String classNumber;
    public  String schoolName;

    private static final long serialVersionUID = -8372246712340933342L;
}
