/*
 * Wraps a single gradeId string; toString prints it quoted on a tab-indented line.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;

public class ServerClassLoginBean implements Serializable {

    public String gradeId;
    private static final long serialVersionUID = -809863847588532061L;

    @Override
    public String toString() {
        return "ServerModel{" +
                "\n\tgradeId='" + gradeId + '\'' +
                "\n}";
    }
}
