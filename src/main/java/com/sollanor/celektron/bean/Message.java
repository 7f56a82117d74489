package com.sollanor.celektron.bean;

import java.util.List;

/**
 * Page of message-centre notices of one category, with the total count.
 */
public class Message {
    private List<RecordsBean> records;
    private int total;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One notice. noticeText is its content (a page address when isUrl is 1).
     */
    public static class RecordsBean {
        private String noticeTitle;
        private String noticeDescription;
        private String noticeThemeImage;
        private String noticeText;
        private int isUrl;
        private long publishTime;

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public String getNoticeDescription() {
            return noticeDescription;
        }

        public String getNoticeThemeImage() {
            return noticeThemeImage;
        }

        public String getNoticeText() {
            return noticeText;
        }

        public int getIsUrl() {
            return isUrl;
        }

        public long getPublishTime() {
            return publishTime;
        }
    }
}
