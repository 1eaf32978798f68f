/*
 * Groups books under selections: each SelectionsBean has a tid, a tagName and its own books list,
 * so reading every book means iterating selections and then each books list.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerAllBookBean implements Serializable {

    public List<SelectionsBean> selections;

    public static class SelectionsBean implements Serializable {

        public String tid;
        public String tagName;
        public List<BooksBean> books;

        public static class BooksBean implements Serializable {

            /**
             * bid is a String here, while ServerTagBookBean.BooksBean declares bid as int, so
             * moving ids between them needs a conversion.
             */
            public String bid;
            public String book_name;
            public String book_picture;
            public String author;
            public String canPublish;
            public String haveQues;

            private static final long serialVersionUID = -8544417538765553384L;
        }

        private static final long serialVersionUID = 1625396342586695446L;
    }

    private static final long serialVersionUID = 1564739062171572957L;
}
