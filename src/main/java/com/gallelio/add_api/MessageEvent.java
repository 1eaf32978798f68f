/*
 * Event object that carries a selected piece of text, its translated text and the dictionary
 * Fragment it belongs to. All three values are set at construction and each can later be read or
 * replaced on its own.
 */
package com.gallelio.add_api;

public class MessageEvent {

    private String message;//用来接收选中的文本
    private String trans_second;//翻译后的文本
    private String indexFragment;//对应的字典Fragment

    /**
     * Values are stored as given; none is checked for null.
     */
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
