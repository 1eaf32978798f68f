/*
 * Collects a StudentInfoBean with name, school, head image and class, alongside counts, links,
 * reading statistics and a taskState, mostly as strings.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class ServerPersonInfoBean implements Serializable {

    public StudentInfoBean studentInfo;
    public String readBookNum;
    public String reportLink;
    public String sharesQty;
    public String getGood;
    public String evaluationsQty;
    public String taskLink;
    public String miguLink;
    public String evaluationLink;
    public String activityLink;
    public String Stringegral;
    public String readTimes;
    public String readPages;
    public String taskIntro;
    public String avgSpeed;
    public String readingRecLink;
    /**
     * taskState is the only primitive field of the outer class, so it reads 0 when never assigned
     * while every other field reads null.
     */
    public int taskState;
    private static final long serialVersionUID = -2238639653220362940L;

    public static class StudentInfoBean implements Serializable {

        public String name;
        public String schoolName;
        public String headImg;
        public String className;
        private static final long serialVersionUID = 2649699756042051507L;
    }
}
