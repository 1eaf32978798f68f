package com.weldaro.lum.bean.student;

/**
 * Posted by the description dialog: index is the question it belongs to, str the text entered.
 */
public class AddDecsEvevt {
    private String message;
    private String index;
    private String str;

    public AddDecsEvevt(String message, String index, String str) {
        this.message = message;
        this.index = index;
        this.str = str;
    }

    public String getMessage() {
        return message;
    }

    public String getIndex() {
        return index;
    }

    public String getStr() {
        return str;
    }
}
