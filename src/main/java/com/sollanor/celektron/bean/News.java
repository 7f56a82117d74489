/*
 * Holds one page of the user's collected articles as parsed from a server reply. The fields are
 * read through getters only, with no setters.
 */
package com.sollanor.celektron.bean;

import java.util.List;

/**
 * Page of news articles the user has collected, with the total count.
 */
public class News {
    private List<RecordsBean> records;
    /**
     * This is the reported total count, which is not the same as the size of this page's records.
     */
    private int total;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One collected article.
     */
    public static class RecordsBean {
        private int id;
        private String newsTitle;
        private String newsIntro;
        private String imageUrl;
        /**
         * The date arrives as text and is kept as text, with no parsing here.
         */
        private String dateFormat;

        public int getId() {
            return id;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getNewsIntro() {
            return newsIntro;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDateFormat() {
            return dateFormat;
        }
    }
}
