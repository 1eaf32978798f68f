package com.weldaro.lum.bean.teacher;

/**
 * Event saying the task class changed or a task was published for a class.
 */
public class updeTaskEvevt {
    private String message;
    private String classId;

    /**
     * One event type covers both cases, so only message can tell them apart.
     */
    public updeTaskEvevt(String message, String classId) {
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
