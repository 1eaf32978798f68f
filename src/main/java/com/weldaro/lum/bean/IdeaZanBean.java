/*
 * Holds praised plus praise and comment counts, the same three fields that SharesBean carries in
 * ServerIdeasBean.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class IdeaZanBean implements Serializable {

    public String praised;
    public int praiseAmount;
    public int commentAmount;

    private static final long serialVersionUID = 2203373391322001792L;
}
