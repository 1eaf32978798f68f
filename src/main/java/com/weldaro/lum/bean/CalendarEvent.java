/*
 * Pairs a message string with a trans_second string in a small mutable object; the constructor
 * sets both, and the setters can replace either afterwards. It is not Serializable, unlike the
 * response beans beside it.
 */
package com.weldaro.lum.bean;

public class CalendarEvent {
    private String message;
    private String trans_second;
    public CalendarEvent(String message,String trans_second){
        this.message=message;
        this.trans_second=trans_second;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    public String getTrans_second() {
        return trans_second;
    }

    public void setTrans_second(String trans_second) {
        this.trans_second = trans_second;
    }
}
