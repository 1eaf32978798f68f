package com.weldaro.lum.bean;

/**
 * Event sent when a class is picked for a new task: the class name as message and its id as classId.
 */
public class teaClassSelectEvent {
    private String message;
    private String classId;

    /**
     * Both values are fixed here and read only through the getters; there are no setters.
     */
    public teaClassSelectEvent(String message, String classId) {
        this.message = message;
        this.classId = classId;
    }

    public String getMessage() {
        return message;
    }

    public String getClassId() {
        return classId;
    }
}
