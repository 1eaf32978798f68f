/*
 * Carries a fromType plus, depending on which constructor built it, either a new comment row or a
 * position with id and shareid. Every constructor sets fromType, and the fields a constructor
 * skips keep Java defaults.
 */
package com.weldaro.lum.bean;

public class notifyCommentDataEvent {

    private String fromType;
    private String id;
    private int position;
    private String shareid;
    private BackCommentDatas.RowBean addBean;

    public BackCommentDatas.RowBean getAddBean() {
        return addBean;
    }

    public void setAddBean(BackCommentDatas.RowBean addBean) {
        this.addBean = addBean;
    }

    public String getShareid() {
        return shareid;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    /**
     * Leaves id and shareid null and position at 0.
     */
    public notifyCommentDataEvent(String fromType,BackCommentDatas.RowBean row){
        this.fromType=fromType;
        this.addBean=row;
    }
    /**
     * Leaves every other field at its default: addBean, id and shareid null, position 0.
     */
    public notifyCommentDataEvent(String fromType){
        this.fromType=fromType;
    }
    /**
     * Leaves addBean null; a position of 0 passed here cannot be told apart from an unset
     * position.
     */
    public notifyCommentDataEvent(String fromType,int position,String id,String shareid){
        this.fromType=fromType;
        this.position=position;
        this.id=id;
        this.shareid=shareid;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
