/*
 * Holds only code and msg, without a data payload.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    public int code;
    public String msg;

    /**
     * Builds a raw LzyResponse that copies code and msg; data stays null.
     */
    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.code = code;
        lzyResponse.msg = msg;
        return lzyResponse;
    }

    private static final long serialVersionUID = 7376699933353364596L;
}
