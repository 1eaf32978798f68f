/*
 * Plain data holder for a chapter's reading progress: a message, chapter number, chapter text,
 * page counts and word counts. Fields are set through either constructor or the setters, and no
 * value is checked or derived.
 */
package com.gallelio.add_api;

public class ChapterEvent {
    private String message;
    private int chapter;
    private String strBuilderChapter;
    private int totalPages;
    private int totalWordNum;
    private int readWordNum;
    /**
     * Only set by the seven-argument constructor or setCurrentPage.
     */
    private int CurrentPage;

    /**
     * This constructor leaves CurrentPage at its default of 0.
     */
    public ChapterEvent(String message,int chapter, String strBuilderChapter,int totalPages,int totalWordNum,int readWordNum) {
        this.message = message;
        this.chapter = chapter;
        this.strBuilderChapter = strBuilderChapter;
        this.totalPages = totalPages;
        this.totalWordNum = totalWordNum;
        this.readWordNum = readWordNum;
    }

    /**
     * CurrentPage sits between totalPages and totalWordNum here, so a swapped order of these int
     * arguments still compiles. For example, passing 12 then 3 means 12 total pages and current
     * page 3.
     */
    public ChapterEvent(String message,int chapter, String strBuilderChapter,int totalPages,int CurrentPage,
                        int totalWordNum,int readWordNum) {
        this.message = message;
        this.chapter = chapter;
        this.CurrentPage = CurrentPage;
        this.strBuilderChapter = strBuilderChapter;
        this.totalPages = totalPages;
        this.totalWordNum = totalWordNum;
        this.readWordNum = readWordNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public String getStrBuilderChapter() {
        return strBuilderChapter;
    }

    public void setStrBuilderChapter(String strBuilderChapter) {
        this.strBuilderChapter = strBuilderChapter;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalWordNum() {
        return totalWordNum;
    }

    public void setTotalWordNum(int totalWordNum) {
        this.totalWordNum = totalWordNum;
    }

    public int getReadWordNum() {
        return readWordNum;
    }

    public void setReadWordNum(int readWordNum) {
        this.readWordNum = readWordNum;
    }

    public int getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }
}
