/*
 * Describes a list of shares, each SharesBean combining user, school, class, book and
 * forwarded-link data with text, images, audio and counters. Nested objects are separate
 * Serializable types, so serializing a ServerIdeasBean writes the full tree, and any nested
 * reference reads null when never assigned.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerIdeasBean implements Serializable {
    public List<SharesBean> shares;

    public static final long serialVersionUID = 1411218785097223082L;

    public static class SharesBean implements Serializable {
        public static final long serialVersionUID = -6987205910361588521L;

        public UserBean user;
        public String time;
        public String creation;
        public String role;
        public String id;
        public SchoolBean school;
        public GradeClassBean gradeClass;
        public String text;
        /**
         * A list of strings, so a share can hold zero, one or many image entries; an empty list
         * and a null list are different states.
         */
        public List<String> image;
        public String praised;
        public String audio;
        /**
         * Primitive counters that default to 0; IdeaZanBean carries the same praised, praiseAmount
         * and commentAmount fields.
         */
        public int praiseAmount;
        public int commentAmount;
        public BookBean book;
        public String activityName;
        public String activityLink;
        public TransPondBean transpond;
        public String is_sub;
        public String shareTime;

        /**
         * A plain boolean that defaults to false for each new SharesBean.
         */
        public boolean isSelected;

        public static class UserBean implements Serializable {
            public static final long serialVersionUID = 8052546139592865083L;

            public String id;
            public String name;
            public String img;
        }

        public static class SchoolBean implements Serializable {
            public static final long serialVersionUID = -810312146735972852L;

            public String name;
        }

        public static class GradeClassBean implements Serializable {
            public static final long serialVersionUID = -8790005944715826156L;

            public String name;
        }

        public static class BookBean implements Serializable {
            public static final long serialVersionUID = 4954410296263938772L;

            public String name;
            public String bookWriter;
            public String img;
            public String bid;
        }

        public static class TransPondBean implements Serializable {
            private static final long serialVersionUID = -6932164759663069755L;

            public String shrUrl;
            public String shrIcon;
            public String shrTitle;
            public String shrDesc;
        }
    }
}
