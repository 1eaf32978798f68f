/*
 * Flat Serializable record for one book: ids, names, links and status strings, plus two int
 * fields, bookType and bookLevel.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class ServerBookDetailBean implements Serializable {

    public String bookId;
    public String bookName;
    public String bookWriter;
    public String bookPress;
    public String bookPicture;
    /**
     * Unlike the surrounding strings, bookType and bookLevel are primitive ints that read 0 when
     * never set.
     */
    public int bookType;
    public String bookPdf;
    public String hasQuestion;
    public int bookLevel;
    public String subStatus;
    public String objStatus;
    public String isCollection;

    public static final long serialVersionUID = 7417685511298662777L;


    public String isRead;
    public String epub;
    public String description;
    public String tagName;
}
