/*
 * Mirrors the reply's nesting: the address sits at data.url, read as getData().getUrl().
 */
package com.dratelor.cloudss.bean;

/**
 * Play-address reply for a cloud recording.
 */
public class CloudUrlJsonBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
