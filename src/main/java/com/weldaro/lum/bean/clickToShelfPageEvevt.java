/*
 * Pairs a message with an int indexFragment; the single constructor sets both, and the setters can
 * change them later. It is not Serializable, unlike the bean classes alongside it.
 */
package com.weldaro.lum.bean;

public class clickToShelfPageEvevt {
    private String message;
    private int indexFragment;
    public clickToShelfPageEvevt(String message,int indexFragment){
        this.message=message;
        this.indexFragment=indexFragment;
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
