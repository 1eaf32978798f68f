/*
 * Holds a list of notifications, each with a title, content and creation time as strings, and is
 * Serializable so it can be put into an Intent or Bundle.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's notifications.
 */
public class NoticeBean implements Serializable {

    /**
     * Read directly as a field, with no getter.
     */
    public List<NotificationsBean> notifications;

    public static class NotificationsBean implements Serializable {
        private String title;
        private String content;
        private String createdAt;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
