package com.weldaro.lum.bean;

/**
 * Posted when a share's praise or comment count changed on another screen, so the lists that show
 * the same share can update their copy.
 */
public class ChangeDataEvevt {
    /**
     * Rows showing the share are matched by shareId.
     */
    private String shareId;
    private String praised;
    private int praiseAmount;
    private int commentAmount;

    /**
     * The three ints come in the order pos, praiseAmount, commentAmount. Swapping them still
     * compiles.
     */
    public ChangeDataEvevt(String shareId, String praised, int pos, int praiseAmount, int commentAmount) {
        this.shareId = shareId;
        this.praised = praised;
        this.praiseAmount = praiseAmount;
        this.commentAmount = commentAmount;
    }

    public String getShareId() {
        return shareId;
    }

    /**
     * The share's praised flag, "1" when the current user has praised it.
     */
    public String getPraised() {
        return praised;
    }

    public int getZanCount() {
        return praiseAmount;
    }

    public int getCommentCount() {
        return commentAmount;
    }
}
