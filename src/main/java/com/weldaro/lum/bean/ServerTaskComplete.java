/*
 * Holds status strings, day counts, score and rate as strings, with subStandard as the one int
 * field, defaulting to 0.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class ServerTaskComplete implements Serializable {


    public String objectStatus;
    public String subjectStatus;
    public String readStatus;
    public String rest_day;
    public String total_day;
    public String score;
    public String rate;
    public int subStandard;

    private static final long serialVersionUID = -851845691625978613L;
}
