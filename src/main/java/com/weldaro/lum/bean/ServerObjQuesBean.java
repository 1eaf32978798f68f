/*
 * Holds a list of ObjectsBean question entries, each with a qid, question text, four answer
 * options A to D, right_answer and an answer string, plus book and status details. Every field is
 * a String, so comparing answer with right_answer is a string comparison left to callers.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerObjQuesBean implements Serializable {

    public List<ObjectsBean> objects;

    public static class ObjectsBean implements Serializable {

        private static final long serialVersionUID = 3377992414498209084L;
        public String qid;
        public String question;
        public String answerA;
        public String answerB;
        public String answerC;
        public String answerD;
        public String right_answer;
        public String book_name;
        public String create_time;
        public String status;
        public String online_books_bid;
        public String role;
        public String answer;

        /**
         * Lists all thirteen fields in declaration order, each quoted; a null field prints as
         * 'null' in quotes, which looks the same as the literal text null.
         */
        @Override
        public String toString() {
            return "ObjectsBean{" +
                    "qid='" + qid + '\'' +
                    ", question='" + question + '\'' +
                    ", answerA='" + answerA + '\'' +
                    ", answerB='" + answerB + '\'' +
                    ", answerC='" + answerC + '\'' +
                    ", answerD='" + answerD + '\'' +
                    ", right_answer='" + right_answer + '\'' +
                    ", book_name='" + book_name + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", status='" + status + '\'' +
                    ", online_books_bid='" + online_books_bid + '\'' +
                    ", role='" + role + '\'' +
                    ", answer='" + answer + '\'' +
                    '}';
        }


    }

    private static final long serialVersionUID = -269610656282930853L;
}
