/*
 * Mutable holder for three strings, the message, trans_second and indexFragment values, all set in
 * the constructor and replaceable through setters. Nothing is validated, so any of them may be
 * null.
 */
package com.weldaro.lum.utils;

/**
 * EventBus事件通知
 */

public class MessageEvent {
    private String message;

    private String trans_second;
    private String indexFragment;


    public MessageEvent(String message, String trans_second, String indexFragment) {
        this.message = message;
        this.trans_second = trans_second;
        this.indexFragment = indexFragment;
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

    public String getIndexFragment() {
        return indexFragment;
    }

    public void setIndexFragment(String indexFragment) {
        this.indexFragment = indexFragment;
    }
}
