/*
 * Mutable pair of a message string and an int indexFragment, set together by the constructor and
 * each replaceable later; no range check is made on indexFragment.
 */
package com.weldaro.lum.bean.teacher;

public class ChangeClassEvevt {

    private String message;
    private int indexFragment;

    public ChangeClassEvevt(String message, int indexFragment) {
        this.message = message;
        this.indexFragment = indexFragment;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIndexFragment() {
        return indexFragment;
    }

    public void setIndexFragment(int indexFragment) {
        this.indexFragment = indexFragment;
    }
}
