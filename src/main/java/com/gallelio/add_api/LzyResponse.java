/*
 * Response envelope with a status code, message and typed payload. JsonConvert returns it only
 * when code is 200.
 */
package com.gallelio.add_api;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 4994124715119276726L;
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        // Puts each field on its own indented line for logging.
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
