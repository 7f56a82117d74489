/*
 * Holds one page of the news feed as parsed from a server reply, with read-only getters. Each
 * record carries a cover address, an introduction, a timestamp and a pinned flag.
 */
package com.sollanor.celektron.bean;

import java.util.List;

/**
 * Page of the news feed, with the total count.
 */
public class NewsListBean {
    private List<RecordsBean> records;
    /**
     * This is the reported total count, which is separate from the number of records on this page.
     */
    private int total;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One article of the feed; isTop is 1 for a pinned article.
     */
    public static class RecordsBean {
        private int id;
        private String newsTitle;
        private String newsBriefIntroduction;
        private String newsCoverUrl;
        /**
         * The publish time is a numeric timestamp, not formatted text.
         */
        private long publishTime;
        /**
         * This is an int flag rather than a boolean, so check it against 1 to find pinned
         * articles.
         */
        private int isTop;

        public int getId() {
            return id;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getNewsBriefIntroduction() {
            return newsBriefIntroduction;
        }

        public String getNewsCoverUrl() {
            return newsCoverUrl;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public int getIsTop() {
            return isTop;
        }
    }
}
