/*
 * Serializable holder of a grade list of id and name pairs plus a levels string list, the same
 * shape as TeacherBean.thrCom but a separate type.
 */
package com.weldaro.lum.bean.teacher;

import java.io.Serializable;
import java.util.List;

public class TeacherCommonBean implements Serializable {
    //序列化类的unique ID
    public static final long serialVersionUID = 7967167263689981426L;
    public List<GradeBean> grade;
    public List<String> levels;

    public static class GradeBean implements Serializable {
        private static final long serialVersionUID = 7601050417812005816L;
        public int id;
        public String name;
    }
}
