/*
 * Gson body whose message field is a list of notifications, each with a title, content and date
 * kept as plain strings.
 */
package com.zenrabex.netfilm.apiresponse;

import java.util.List;

public class NotificationResponse {
    private List<Notification> message;

    public List<Notification> getMessage() {
        return message;
    }

    public static class Notification {
        private String title;
        private String content;
        /**
         * Kept unparsed, in the server's format.
         */
        private String date;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }
    }
}
