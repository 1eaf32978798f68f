package com.weldaro.lum.bean.teacher;

/**
 * Event carrying the name of the class whose tasks are shown.
 */
public class taskClassEvent {
    private String message;
    private String className;

    /**
     * There are no setters; a new event is posted each time the shown class changes.
     */
    public taskClassEvent(String message, String className) {
        this.message = message;
        this.className = className;
    }

    public String getMessage() {
        return message;
    }

    public String getClassName() {
        return className;
    }
}
