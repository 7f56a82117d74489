package com.sollanor.celektron.bean;

import java.util.List;

/**
 * Page of vehicle fault notices, with the total count.
 */
public class Trouble {
    private List<RecordsBean> records;
    private int total;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One fault notice: its text and when it was raised.
     */
    public static class RecordsBean {
        private String content;
        private long createTime;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
