/*
 * Holds one page of a search: items has only this page's entries, while page.total counts the
 * whole search. A caller can compare how many items it has fetched so far against total to tell
 * whether more pages remain. For example, with total 45 and pages of 20 items, the pages bring 20,
 * 20 and then 5.
 */
package com.dratelor.base.bean;

import java.util.List;

/**
 * One page of a channel's recordings.
 */
public class RecordListBean {
    private Page page;
    /**
     * Null if the reply carried no items; the getter returns this list itself.
     */
    private List<RecordItemBean> items;

    public Page getPage() {
        return page;
    }

    public List<RecordItemBean> getItems() {
        return items;
    }

    public static class Page {
        /**
         * recordings in the whole search, over all pages
         */
        private int total;

        public int getTotal() {
            return total;
        }
    }

    public static class RecordItemBean {
        /**
         * "alarm" or "normal"
         */
        private String recordType;
        private String fileName;
        /**
         * yyyyMMddHHmmss
         */
        private String startTime;
        private String endTime;

        public String getRecordType() {
            return recordType;
        }

        public String getFileName() {
            return fileName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
