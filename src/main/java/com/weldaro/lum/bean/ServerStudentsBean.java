/*
 * Pairs a students list with one GradeInfoBean giving class, grade and school names.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerStudentsBean implements Serializable {
    public List<StudentsBean> students;


    public GradeInfoBean gradeInfo;

    /**
     * Declared non-static, as is GradeInfoBean, so each instance is tied to an enclosing
     * ServerStudentsBean, and serializing one also writes that enclosing object.
     */
    public class StudentsBean implements Serializable {
        private static final long serialVersionUID = -1476518658849661242L;
        public String sid;
        public String students_name;
        public String students_headimg;
    }

    public class GradeInfoBean implements Serializable {

        private static final long serialVersionUID = -1471073405743055098L;


        public String className;
        public String gradeName;
        public String schoolName;
    }
    private static final long serialVersionUID = 7785608155639288736L;
}
