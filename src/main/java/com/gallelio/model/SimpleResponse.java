/*
 * Carries the code and message of a reply that has no data part, and copies both into a new
 * LzyResponse.
 */
package com.gallelio.model;

import com.gallelio.add_api.LzyResponse;

import java.io.Serializable;

/**
 * Server envelope without data, turned into the reader's LzyResponse.
 */
public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int code;
    public String msg;

    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.code = code;
        lzyResponse.msg = msg;
        return lzyResponse;
    }
}
