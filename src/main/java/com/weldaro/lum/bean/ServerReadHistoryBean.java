/*
 * Holds readIngRecord, a list of entries giving a book's id, name, picture and writer plus a
 * createTime.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerReadHistoryBean implements Serializable {


    public List<ReadIngRecordBean> readIngRecord;

    public static class ReadIngRecordBean implements Serializable {

        public String bid;
        public String bookName;
        public String bookPicture;
        public String bookWriter;
        /**
         * A boxed Long, so it can be null; unboxing a null value into a long throws
         * NullPointerException.
         */
        public Long createTime;
        private static final long serialVersionUID = 3388818806892236767L;
    }

    private static final long serialVersionUID = -2537923251034482567L;
}
