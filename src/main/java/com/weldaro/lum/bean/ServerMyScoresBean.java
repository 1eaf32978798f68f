/*
 * Holds a total string and a list of ScoresBean entries, each with desc, integral and createTime
 * as strings; nothing here computes total from the list.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerMyScoresBean implements Serializable {

    public String total;
    public List<ScoresBean> scores;
    private static final long serialVersionUID = -4751388196759700192L;

    public static class ScoresBean implements Serializable {
        public String desc;
        public String integral;
        public String createTime;

        private static final long serialVersionUID = -5334845300745456265L;
    }
}
