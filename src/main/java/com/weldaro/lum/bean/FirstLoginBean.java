/*
 * Carries a single jwt string as a public Serializable field.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class FirstLoginBean implements Serializable {
    public String jwt;
    private static final long serialVersionUID = -6781846292013977821L;
}
