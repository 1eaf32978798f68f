/*
 * Serializable container for three blocks, thrCom, popUp and searchList, each exposing public
 * fields that are filled and read directly.
 */
package com.weldaro.lum.bean.teacher;

import java.io.Serializable;
import java.util.List;

public class TeacherBean implements Serializable {
    private static final long serialVersionUID = 7564723831148448866L;
    public thrCom thrCom;
    public popUp popUp;

    /**
     * popUp and searchList are inner, non-static classes, so each instance is tied to an enclosing
     * TeacherBean, whereas thrCom is static and stands alone.
     */
    public class popUp implements Serializable {
        private static final long serialVersionUID = -2204054552577915262L;
        public String img;
        public String url;
        public String activityAddr;
        public String miguLib;
        public String miguSta;
        public String key;
    }

    public searchList searchList;

    public class searchList implements Serializable {
        private static final long serialVersionUID = -6990434823657288053L;
        public List<BooksBean> books;

        public class BooksBean implements Serializable {
            /**
             * Same serialVersionUID as StudentBean.BooksBean, yet the two are separate types and
             * cannot be used in place of each other.
             */
            private static final long serialVersionUID = 8693676519150386735L;
            public String a;
            public String b;
            public String bn;
            public String i;
            public String q;
        }
    }

    public static class thrCom implements Serializable {
        private static final long serialVersionUID = -8327884821749125361L;
        public List<String> levels;
        /**
         * Each grade entry pairs an int id with a name string; levels is a plain list of strings.
         */
        public List<GradeBean> grade;

        public static class GradeBean implements Serializable {
            private static final long serialVersionUID = 7601050417812005816L;
            public int id;
            public String name;
        }
    }
}
