/*
 * Holds a flat books list with no grouping; each BooksBean has the same field names as
 * ServerAllBookBean's BooksBean.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerTagBookBean implements Serializable {

    public List<BooksBean> books;


    public static class BooksBean implements Serializable {

        /**
         * An int here, so a missing value reads 0 rather than null.
         */
        public int bid;
        public String book_name;
        public String book_picture;
        public String author;
        public String canPublish;
        public String haveQues;

        private static final long serialVersionUID = -4768615376672304707L;
    }

    private static final long serialVersionUID = -1814992031643067544L;
}
