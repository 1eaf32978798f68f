/*
 * Plain holder for a message, a string exit tag, a chapter and total and current page numbers. The
 * constructor sets all of them, and getters and setters expose each one.
 */
package com.gallelio.add_api;

public class CompleteTagEvent {

    private String message;
    private String exit_tag;
    private int totalPages;
    private int CurrentPage;
    private int chapter;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExit_tag() {
        return exit_tag;
    }

    public void setExit_tag(String exit_tag) {
        this.exit_tag = exit_tag;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    /**
     * The argument order is chapter, totalPages, currentPage, which differs from the field order,
     * so positional calls must follow this signature.
     */
    public CompleteTagEvent(String message, String exit_tag, int chapter, int totalPages, int currentPage) {
        this.message = message;
        this.exit_tag = exit_tag;
        this.chapter = chapter;
        this.totalPages = totalPages;
        CurrentPage = currentPage;
    }
}
