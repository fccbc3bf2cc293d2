package com.dratelor.base.bean;

/**
 * A channel to play. type 0 is an NVR; connect_type 2 is a national-standard (GB) device.
 */
public class PlayBean {
    private int type;
    private int connect_type;
    private String deviceId;
    private int channelId;
    private String nickName;
    private int channelCount;
    private int streamCount;
    private String device_ability;
    private int onlineStatus;
    private boolean shared;
    private int connectStreamType;
    private String ipc_device_channel_id;

    public PlayBean(int connect_type, String deviceId, int channelId, String nickName, int channelCount, int streamCount,
                    String device_ability, int onlineStatus) {
        this.connect_type = connect_type;
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.nickName = nickName;
        this.channelCount = channelCount;
        this.streamCount = streamCount;
        this.device_ability = device_ability;
        this.onlineStatus = onlineStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getConnect_type() {
        return connect_type;
    }

    public void setConnect_type(int connect_type) {
        this.connect_type = connect_type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getStreamCount() {
        return streamCount;
    }

    public void setStreamCount(int streamCount) {
        this.streamCount = streamCount;
    }

    public String getDevice_ability() {
        return device_ability;
    }

    public void setDevice_ability(String device_ability) {
        this.device_ability = device_ability;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public int getConnectStreamType() {
        return connectStreamType;
    }

    public void setConnectStreamType(int connectStreamType) {
        this.connectStreamType = connectStreamType;
    }

    public String getIpc_device_channel_id() {
        return ipc_device_channel_id;
    }

    public void setIpc_device_channel_id(String ipc_device_channel_id) {
        this.ipc_device_channel_id = ipc_device_channel_id;
    }
}
