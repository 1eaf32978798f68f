package com.weldaro.lum.bean;

/**
 * One book cell of a shelf grid: cover URL, id, name, whether it has questions ("0" = none),
 * author and whether a teacher may publish a task with it ("1" = yes).
 */
public class Book {
    /**
     * The flags are strings, not booleans. Compare haveQues with "0" and canPublish with "1".
     */
    private String img;
    private String bid;
    private String name;
    private String haveQues;
    private String author;
    private String canPublish;

    /**
     * All six arguments are strings, so passing two in the wrong order still compiles.
     */
    public Book(String img, String bid, String name, String haveQues, String author, String canPublish) {
        this.img = img;
        this.bid = bid;
        this.name = name;
        this.haveQues = haveQues;
        this.author = author;
        this.canPublish = canPublish;
    }

    public String getImg() {
        return img;
    }

    public String getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getHaveQues() {
        return haveQues;
    }

    public String getCanPublish() {
        return canPublish;
    }
}
