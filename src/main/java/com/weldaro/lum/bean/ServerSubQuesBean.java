/*
 * Holds a subjects list in which each SubjectsBean has a question, a picture string, the book
 * name, an ans_type and one nested AnswerBean.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerSubQuesBean implements Serializable {
    public List<SubjectsBean> subjects;

    public static class SubjectsBean implements Serializable {
        private static final long serialVersionUID = 3406898883320913642L;
        public String id;
        public String zhuguan_question;
        public String quesPic;
        public String book_name;
        public AnswerBean answer;
        public String ans_type;

        /**
         * Carries the answering student's name and head image with a text desc, a voice_url and a
         * voice_time, all as strings.
         */
        public static class AnswerBean implements Serializable {

            private static final long serialVersionUID = -1375389619657261943L;
            public String student_name;
            public String headimg;
            public String desc;
            public String voice_url;
            public String voice_time;
        }
    }

    private static final long serialVersionUID = -1686841364331879632L;
}
