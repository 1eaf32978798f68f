/*
 * Generic wrapper pairing an integer code and a msg with a payload of type T in data; serializing
 * it succeeds only if the object in data is Serializable too.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    public int code;
    public String msg;
    public T data;

    /**
     * Prints each field on its own tab-indented line; data appears through its own toString, or as
     * null.
     */
    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }


    private static final long serialVersionUID = 4994124715119276726L;
}
