package com.weldaro.lum.bean.teacher;

/**
 * Event sent after a task's end date was changed: the row index in the task list and the new
 * completion time.
 */
public class ChangeTaskEvevt {
    private String message;
    private int index;
    private String completeTime;

    public ChangeTaskEvevt(String message, int index, String completeTime) {
        this.message = message;
        this.index = index;
        this.completeTime = completeTime;
    }

    public String getMessage() {
        return message;
    }

    /**
     * This row index holds only while the task list keeps the order it had when the event was
     * sent.
     */
    public int getIndex() {
        return index;
    }

    public String getCompleteTime() {
        return completeTime;
    }
}
