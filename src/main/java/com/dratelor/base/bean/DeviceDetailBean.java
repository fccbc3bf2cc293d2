/*
 * Holds the device-details reply: device-level counts plus a list of VideoChannelsBean, one per
 * channel. The fields are filled only by whatever builds the object from the reply. In each
 * channel entry, only channelCount, streamCount and selected can change afterwards.
 */
package com.dratelor.base.bean;

import java.util.List;

/**
 * An NVR with its video channels, as the cloud API's device details give it.
 */
public class DeviceDetailBean {
    private int channelCount;
    private int streamCount;
    private List<VideoChannelsBean> videoChannels;

    public int getChannelCount() {
        return channelCount;
    }

    public int getStreamCount() {
        return streamCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this bean;
     * it is null if the reply carried no list.
     */
    public List<VideoChannelsBean> getVideoChannels() {
        return videoChannels;
    }

    public static class VideoChannelsBean {
        private String deviceId;
        private int channelId;
        private String channelName;
        /**
         * the channel's abilities, such as "talk,ptz"
         */
        private String channelAbility;
        private boolean online;
        private int channelCount;
        private int streamCount;
        /**
         * Java serialization skips transient fields, so this local flag is never sent or stored
         * and starts false in every new entry.
         */
        private transient boolean selected;

        public String getDeviceId() {
            return deviceId;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelAbility() {
            return channelAbility;
        }

        public boolean isOnline() {
            return online;
        }

        public int getChannelCount() {
            return channelCount;
        }

        /**
         * Unlike the other channel fields, the two counts have setters, so code can overwrite the
         * values the reply gave.
         */
        public void setChannelCount(int channelCount) {
            this.channelCount = channelCount;
        }

        public int getStreamCount() {
            return streamCount;
        }

        public void setStreamCount(int streamCount) {
            this.streamCount = streamCount;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
