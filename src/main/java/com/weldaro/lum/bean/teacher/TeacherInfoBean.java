/*
 * Flat serializable record of eight string fields; counts such as classCount and taskCount are
 * stored as text, not numbers.
 */
package com.weldaro.lum.bean.teacher;

import java.io.Serializable;

public class TeacherInfoBean implements Serializable {

    private static final long serialVersionUID = 1694173785929543503L;
    public String name;
    public String classCount;
    public String studentCount;
    public String school;
    public String taskCount;
    public String img;
    public String miguLink;
    public String activityLink;
}
