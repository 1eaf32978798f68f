/*
 * Lists classTasks, each ClassTasksBean tying a sid and a bid to a finish string, group_statues,
 * headImg, studentName and a ScoreBean.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerManagerBean implements Serializable {

    public static final long serialVersionUID = 4813887511476308693L;

    public List<ClassTasksBean> classTasks;


    public static class ClassTasksBean implements Serializable {
        public static final long serialVersionUID = -7831507635418264085L;

        public String sid;
        public String bid;
        public ScoreBean score;
        public String finish;
        public String group_statues;
        public String headImg;
        public String studentName;

        /**
         * All four score parts, total, subject, object and read, are strings, so any arithmetic
         * needs parsing first.
         */
        public static class ScoreBean implements Serializable {
            public static final long serialVersionUID = -5232279379000009509L;

            public String total;
            public String subject;
            public String object;
            public String read;
        }
    }
}
