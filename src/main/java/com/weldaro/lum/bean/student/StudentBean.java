/*
 * Serializable holder for a popUp block and a searchList block, each a public static nested class
 * whose fields are read and written directly; the fixed serialVersionUID values keep stored forms
 * compatible only while the fields stay the same.
 */
package com.weldaro.lum.bean.student;

import com.weldaro.lum.searchview.SearchDataBean;

import java.io.Serializable;
import java.util.List;

public class StudentBean implements Serializable {

    private static final long serialVersionUID = 7488769905330601243L;
    public popUp popUp;


    public static class popUp implements Serializable {

        private static final long serialVersionUID = 3324782330118602095L;
        public String img;
        public String url;
        public String activityAddr;
        public String miguLib;
        public String miguSta;
        public String key;

    }

    public searchList searchList;

    public static class searchList implements Serializable {
        private static final long serialVersionUID = 8948307065294260315L;
        /**
         * Entries are SearchDataBean.BooksBean, not the BooksBean nested below, so fields added to
         * the local class never show up here.
         */
        public List<SearchDataBean.BooksBean> books;
    }


    public static class BooksBean implements Serializable {
        private static final long serialVersionUID = 8693676519150386735L;
        public String a;
        public String b;
        public String bn;
        public String i;
        public String q;
    }

}
