/*
 * Lists tasks, where each TasksBean links a book, dates, ids, progress counters and a state. The
 * book detail sits in BookBean, and the per-task state uses the StateBean type nested inside
 * BookBean. All nested types are static and Serializable, so serializing the list writes every
 * task, book and state object reachable from it.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerTasksBean implements Serializable {

    public List<TasksBean> tasks;



    public static class TasksBean implements Serializable {
        private static final long serialVersionUID = -4217468229381220594L;
        public String complete_day;
        public String teacher_id;
        public String create_time;
        public String end_time;
        public String online_books_bid;
        public String task_type;
        public BookBean book;

        public String online_grades_gid;
        /**
         * total_day and rest_day are ints here but Strings in ServerTaskComplete, so values copied
         * between the two need conversion.
         */
        public int total_day;
        public String tag_kinds;
        public String overTime;
        public String online_students_sid;
        public int rest_day;
        public String rate;
        public String id;
        public String status;
        public String tag_kind2;
        public String link;
        public String banner;
        public String helper;
        public String complete_time;
        public String group_statues;
        /**
         * Typed as BookBean.StateBean but stored on TasksBean rather than on BookBean; BookBean
         * itself has no field of this type.
         */
        public BookBean.StateBean state;

        public static class BookBean implements Serializable {
            private static final long serialVersionUID = -1686756928637072224L;

            public String book_name;
            public String bid;
            public String book_writer;
            public String book_pages;
            public String book_time;
            public String book_level;
            public String have_question;
            public String desc;
            public String book_pdf;
            public String book_picture;
            public String book_press;
            public String is_hot;
            public String create_time;
            public String status;

            public static class StateBean implements Serializable {

                private static final long serialVersionUID = 1914405122754002563L;

                /**
                 * Five progress flags kept as strings; nothing here checks or combines them.
                 */
                public String subject;
                public String read;
                public String check;
                public String finished;
                public String object;
            }
        }
    }

    private static final long serialVersionUID = -1866534784710547397L;
}
