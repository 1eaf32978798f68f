/*
 * Mutable holder of seven string values for one task entry, filled all at once by the constructor
 * and then read or changed through paired getters and setters; unlike the other beans here it does
 * not implement Serializable.
 */
package com.weldaro.lum.bean.student;

public class newtaskData {

    private String taskId;
    private String rest_day;
    private String total_day;
    /**
     * rate is text as well, so any arithmetic on it needs parsing by the caller.
     */
    private String rate;
    private String object;
    private String read;
    private String subject;

    /**
     * Every parameter is a String, so swapping two arguments, for example rest_day and total_day,
     * still compiles; callers must keep the declared order.
     */
    public newtaskData(String taskId, String rest_day, String total_day, String rate, String object, String read, String subject) {
        this.taskId = taskId;
        this.rest_day = rest_day;
        this.total_day = total_day;
        this.rate = rate;
        this.object = object;
        this.read = read;
        this.subject = subject;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getRest_day() {
        return rest_day;
    }

    public void setRest_day(String rest_day) {
        this.rest_day = rest_day;
    }

    public String getTotal_day() {
        return total_day;
    }

    public void setTotal_day(String total_day) {
        this.total_day = total_day;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
