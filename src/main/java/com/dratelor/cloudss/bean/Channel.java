/*
 * Holds one camera channel's identity and its live session state. Identity comes from the parent
 * Device's sn, the numeric channel and the text channel_id. C2PlayHelper sends sn, channel_id and
 * streamTag to the cloud to get a live address, then passes channel and streamTag on to the native
 * player. The session flags (playing, voiceCall, listening, recording) are plain booleans that
 * start false. They change only through their setters, and nothing here keeps them consistent with
 * each other.
 */
package com.dratelor.cloudss.bean;

public class Channel {
    /**
     * C2PlayHelper.connect reads the serial number through this, so a Channel made with the
     * no-argument constructor needs setParent before it is played.
     */
    private Device parent;
    /**
     * Set only by the four-argument constructor; it has no getter or setter.
     */
    private int window;
    /**
     * Numeric channel index, passed to the native connect call together with the glass number;
     * kept apart from the text channel_id.
     */
    private int channel;
    /**
     * Sent as the cloud request's channelId; null until setChannel_id is called.
     */
    private String channel_id;
    private String nickName;
    private int devType;
    private int devGbType;
    private boolean supportCall;
    private boolean supportNvrCall;
    private boolean supportPtz;
    private boolean shared;
    private int connectStreamType;
    private String ipc_device_channel_id;
    private int onlineStatus;
    /**
     * Stream selector: C2PlayHelper sends it as the text streamId (1 becomes "1") and as the
     * native connect's last argument. To use a new value, set it and then call switchStream to
     * reconnect.
     */
    private int streamTag;
    private boolean turn;
    private int audioType;
    private int audioByte;
    private int audioEncType;
    private int videoEncType;
    private int width;
    private int height;
    /**
     * C2PlayHelper.disconnect sets this back to false.
     */
    private boolean playing;
    private boolean voiceCall;
    private boolean listening;
    private boolean recording;
    private long recordTime;
    private boolean agreeTextData;
    private String mts;
    /**
     * Null until setJvmpUrl; it has the same name as the address field in ResultBean.Data, the GB
     * play-address reply.
     */
    private String jvmpUrl;

    /**
     * Leaves parent and channel_id null, the numbers 0 and the flags false; parent and channel_id
     * must be set before connect.
     */
    public Channel() {
    }

    /**
     * Sets only the parent, window, channel number and name; channel_id, streamTag and the rest
     * keep their defaults.
     */
    public Channel(Device parent, int window, int channel, String nickName) {
        this.parent = parent;
        this.window = window;
        this.channel = channel;
        this.nickName = nickName;
    }

    public Device getParent() {
        return parent;
    }

    public void setParent(Device parent) {
        this.parent = parent;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDevGbType(int devGbType) {
        this.devGbType = devGbType;
    }

    public void setSupportCall(boolean supportCall) {
        this.supportCall = supportCall;
    }

    public void setSupportNvrCall(boolean supportNvrCall) {
        this.supportNvrCall = supportNvrCall;
    }

    public void setSupportPtz(boolean supportPtz) {
        this.supportPtz = supportPtz;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setConnectStreamType(int connectStreamType) {
        this.connectStreamType = connectStreamType;
    }

    public void setIpc_device_channel_id(String ipc_device_channel_id) {
        this.ipc_device_channel_id = ipc_device_channel_id;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getStreamTag() {
        return streamTag;
    }

    public void setStreamTag(int streamTag) {
        this.streamTag = streamTag;
    }

    public void setTurn(boolean turn) {
        this.turn = turn;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public void setAudioByte(int audioByte) {
        this.audioByte = audioByte;
    }

    public void setAudioEncType(int audioEncType) {
        this.audioEncType = audioEncType;
    }

    public void setVideoEncType(int videoEncType) {
        this.videoEncType = videoEncType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isVoiceCall() {
        return voiceCall;
    }

    public void setVoiceCall(boolean voiceCall) {
        this.voiceCall = voiceCall;
    }

    public boolean isListening() {
        return listening;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setAgreeTextData(boolean agreeTextData) {
        this.agreeTextData = agreeTextData;
    }

    public void setMts(String mts) {
        this.mts = mts;
    }

    public String getJvmpUrl() {
        return jvmpUrl;
    }

    public void setJvmpUrl(String jvmpUrl) {
        this.jvmpUrl = jvmpUrl;
    }
}
