package com.weldaro.lum.bean;

/**
 * Event sent when a class is picked for a new task: the class name as message and its id as str.
 */
public class teaClassSelectEvent {
    private String message;
    private String str;

    public teaClassSelectEvent(String message, String str) {
        this.message = message;
        this.str = str;
    }

    public String getMessage() {
        return message;
    }

    public String getStr() {
        return str;
    }
}
