package com.weldaro.lum.bean;

/**
 * A task id with its status text.
 */
public class TaskStatues {
    private String id;
    private String status;

    /**
     * There are no getters, so both values are set only through this constructor.
     */
    public TaskStatues(String id, String status) {
        this.id = id;
        this.status = status;
    }
}
