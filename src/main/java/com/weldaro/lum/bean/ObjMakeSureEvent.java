/*
 * Bundles a message, a size, an indexFragment index, an answer and a whichSelect string in one
 * mutable object. The five-argument constructor is the only constructor, so every field is set at
 * creation; each of the five fields has a setter that can overwrite it later.
 */
package com.weldaro.lum.bean;

public class ObjMakeSureEvent {
    private String message;
    private int size;
    private int indexFragment;
    private String answer;
    private String whichSelect;
    /**
     * Arguments are stored as given, with no checks, so null strings and any int values pass
     * through.
     */
    public ObjMakeSureEvent(String message,int size,int indexFragment,String answer,String whichSelect){
        this.message=message;
        this.size=size;
        this.indexFragment=indexFragment;
        this.answer=answer;
        this.whichSelect=whichSelect;
    }
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getWhichSelect() {
        return whichSelect;
    }

    public void setWhichSelect(String whichSelect) {
        this.whichSelect = whichSelect;
    }




    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getIndexFragment() {
        return indexFragment;
    }

    public void setIndexFragment(int indexFragment) {
        this.indexFragment = indexFragment;
    }
}
