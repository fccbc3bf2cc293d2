/*
 * Wraps the player's position report. getResult().getTime_pos() gives the ISO-8601 time text with
 * its zone offset, and nothing here parses it.
 */
package com.dratelor.cloudss.bean;

/**
 * Play position the player reports: {"result":{"time_pos":"2024-01-01T10:00:00.000+08:00"}}.
 */
public class SDKTimeStamp {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String time_pos;

        public String getTime_pos() {
            return time_pos;
        }
    }
}
