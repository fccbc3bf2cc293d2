package com.dratelor.base.bean;

/**
 * Play-address reply for a national-standard (GB) device.
 */
public class ResultBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String jvmpUrl;

        public String getJvmpUrl() {
            return jvmpUrl;
        }
    }
}
