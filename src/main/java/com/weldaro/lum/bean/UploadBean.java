/*
 * Holds a single uuid string in a Serializable object.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class UploadBean implements Serializable {
    public String uuid;

    private static final long serialVersionUID = -528229337545454634L;
}
