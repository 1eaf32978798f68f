package com.weldaro.lum.bean.student;

/**
 * Posted by the description dialog: index is the question it belongs to, desc the text entered.
 */
public class AddDecsEvevt {
    private String message;
    private String index;
    private String desc;

    public AddDecsEvevt(String message, String index, String desc) {
        this.message = message;
        this.index = index;
        this.desc = desc;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Index is a string, so it must be parsed before it can be used as a position in the question
     * list.
     */
    public String getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }
}
