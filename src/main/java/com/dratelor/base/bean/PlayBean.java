/*
 * Describes one channel to hand to a player: device id, channel number, name, stream count,
 * ability string and online state, all fixed by the constructor. Only connectStreamType can change
 * later, through its setter. type, shared and ipc_device_channel_id have neither a constructor
 * argument nor a setter, so they keep their defaults of 0, false and null.
 */
package com.dratelor.base.bean;

/**
 * A channel to play. type 0 is an NVR; connect_type 2 is a national-standard (GB) device.
 */
public class PlayBean {
    /**
     * Not a constructor argument, so every PlayBean built here reads as type 0, the NVR case.
     */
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

    /**
     * Only connect_type is taken, not type; for example, passing 2 marks a GB device while type
     * stays 0.
     */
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

    public int getConnect_type() {
        return connect_type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getStreamCount() {
        return streamCount;
    }

    public String getDevice_ability() {
        return device_ability;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public boolean isShared() {
        return shared;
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
}
