/*
 * Holds a single comment record in row, with its author in StudentBean and a reference to an
 * earlier comment in ParentCommentBean. All fields are public with no logic, and every nested type
 * is Serializable, so the whole tree can go through Java serialization together.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class BackCommentDatas implements Serializable {

    public RowBean row;

    private static final long serialVersionUID = 7821040128718119061L;

    public static class RowBean implements Serializable {

        public String id;
        public String text;
        public String audio;
        public StudentBean student;
        /**
         * A reference field that stays null unless assigned; its StudentBeanX keeps only name and
         * img, fewer fields than StudentBean.
         */
        public ParentCommentBean parentComment;
        public String created;
        public String group_statues;

        private static final long serialVersionUID = -7654245663919208007L;

        public static class StudentBean implements Serializable {

            public String sid;
            public String name;
            public String img;
            public String schoolName;
            public String className;

            private static final long serialVersionUID = -4808932330890400090L;
        }

        public static class ParentCommentBean implements Serializable {

            public String text;
            public StudentBeanX student;

            private static final long serialVersionUID = 6882728969933033639L;

            public static class StudentBeanX implements Serializable {

                public String name;
                public String img;

                private static final long serialVersionUID = -5018200833941382394L;
            }
        }
    }

}
