package com.dratelor.cloudss.live.playback.bean;

/**
 * A recording on the device. recordType is a letter code such as 'A' (alarm) or 'N' (normal); fileDuration is in
 * milliseconds; the times are yyyyMMddHHmmss.
 */
public class RemoteRecord {
    private int recordType;
    private String fileName;
    private int fileDuration;
    private String startTime;
    private String endTime;
    private boolean selected;

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(int fileDuration) {
        this.fileDuration = fileDuration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
