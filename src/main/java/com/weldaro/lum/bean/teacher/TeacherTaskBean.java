/*
 * Serializable wrapper for a list of tasks; each task holds an int id, several strings, a book and
 * a class, and Gson fills them by field name, with one field renamed.
 */
package com.weldaro.lum.bean.teacher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherTaskBean implements Serializable {
    public static final  long serialVersionUID = -4525852793595405921L;
    public List<TasksBean> tasks;

    public static class TasksBean implements Serializable{
        private static final long serialVersionUID = -7721684784314405475L;
        /**
         * id : 任务id
         * createTime : 任务创建时间
         * completeRate : 任务完成率, 八分之三
         * completeTime : 任务完成时间 预计
         * book : {"name":"书名","img":"图片连接","writer":"作者","id":"书的id"},
         * class : {"name":"班级名字","id":"班级id"}
         * yearMonth : 阅读年月
         */

        public int id;
        public String createTime;
        /**
         * completeRate and completeTime are plain strings, so any fraction or time must be parsed
         * by the caller.
         */
        public String completeRate;
        public String completeTime;
        /**
         * The book type is declared inside ClassBean, hence ClassBean.BookBean, though it is not
         * part of the class data.
         */
        public ClassBean.BookBean book;
        /**
         * class is a Java keyword, so the JSON key "class" reaches classX through this annotation;
         * renaming classX keeps the mapping, editing the annotation value breaks it.
         */
        @SerializedName("class")
        public ClassBean classX;
        public String yearMonth;

        public static class ClassBean implements Serializable{
            private static final long serialVersionUID = -2844473527044635047L;
            /**
             * name : 班级名字
             * id : 班级的 id
             */
            public String name;
            public int id;

            public static class BookBean implements Serializable {
                private static final long serialVersionUID = -4663094218305435581L;
                /**
                 * name : 书的名字
                 * img : 书的图片
                 * writer : 作者
                 */
                public String name;
                public String img;
                public String writer;
                public int id;

            }
        }
    }
}
