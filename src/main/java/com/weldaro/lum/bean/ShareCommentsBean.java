/*
 * Holds a comments list; each CommentsBean has an id, an author in UserBean, text or audio, a
 * role, a created string and a ParentCommentBean reference with its own author. UserBean and
 * UserBeanX declare the same five fields but are distinct types, so one cannot be assigned to the
 * other without copying fields.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ShareCommentsBean implements Serializable {
    public List<CommentsBean> comments;

    public static class CommentsBean implements Serializable {
        private static final long serialVersionUID = -8174203140436246039L;
        public String id;
        public UserBean user;
        public String text;
        public String audio;
        public String group_statues;
        /**
         * Compared with BackCommentDatas.RowBean.ParentCommentBean, this type also keeps id, role
         * and created, and its author has five fields instead of two.
         */
        public ParentCommentBean parentComment;
        public String role;
        public String created;
        public boolean isSelected;

        public static class UserBean implements Serializable {
            private static final long serialVersionUID = 162108408012360368L;
            public String id;
            public String name;
            public String img;
            public String className;
            public String schoolName;
        }

        public static class ParentCommentBean implements Serializable {
            private static final long serialVersionUID = -3331804200564263984L;
            public String id;
            public UserBeanX user;
            public String text;
            public String role;
            public String created;

            public static class UserBeanX implements Serializable {
                private static final long serialVersionUID = -358239323328050836L;
                public String id;
                public String name;
                public String img;
                public String className;
                public String schoolName;
            }
        }
    }
}
