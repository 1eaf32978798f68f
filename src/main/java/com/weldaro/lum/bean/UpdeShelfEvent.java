/*
 * Pairs a msg with a shelf_levels_id string; the two-argument constructor is the only one, so both
 * are set at creation, and either can be replaced through its setter.
 */
package com.weldaro.lum.bean;

public class UpdeShelfEvent {
    private String msg;
    private String shelf_levels_id;
    public UpdeShelfEvent(String msg,String shelf_levels_id){
        this.msg=msg;
        this.shelf_levels_id=shelf_levels_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getShelf_levels_id() {
        return shelf_levels_id;
    }

    public void setShelf_levels_id(String shelf_levels_id) {
        this.shelf_levels_id = shelf_levels_id;
    }
}
