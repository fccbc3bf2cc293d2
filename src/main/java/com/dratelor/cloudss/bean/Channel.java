package com.dratelor.cloudss.bean;

public class Channel {
    private Device parent;
    private int window;
    private int channel;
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
    private int streamTag;
    private boolean turn;
    private int audioType;
    private int audioByte;
    private int audioEncType;
    private int videoEncType;
    private int width;
    private int height;
    private boolean playing;
    private boolean voiceCall;
    private boolean listening;
    private boolean recording;
    private long recordTime;
    private boolean agreeTextData;
    private String mts;
    private String jvmpUrl;

    public Channel() {
    }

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

    public int getWindow() {
        return window;
    }

    public void setWindow(int window) {
        this.window = window;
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

    public int getDevGbType() {
        return devGbType;
    }

    public void setDevGbType(int devGbType) {
        this.devGbType = devGbType;
    }

    public boolean isSupportCall() {
        return supportCall;
    }

    public void setSupportCall(boolean supportCall) {
        this.supportCall = supportCall;
    }

    public boolean isSupportNvrCall() {
        return supportNvrCall;
    }

    public void setSupportNvrCall(boolean supportNvrCall) {
        this.supportNvrCall = supportNvrCall;
    }

    public boolean isSupportPtz() {
        return supportPtz;
    }

    public void setSupportPtz(boolean supportPtz) {
        this.supportPtz = supportPtz;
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

    public int getOnlineStatus() {
        return onlineStatus;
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

    public boolean isTurn() {
        return turn;
    }

    public void setTurn(boolean turn) {
        this.turn = turn;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getAudioByte() {
        return audioByte;
    }

    public void setAudioByte(int audioByte) {
        this.audioByte = audioByte;
    }

    public int getAudioEncType() {
        return audioEncType;
    }

    public void setAudioEncType(int audioEncType) {
        this.audioEncType = audioEncType;
    }

    public int getVideoEncType() {
        return videoEncType;
    }

    public void setVideoEncType(int videoEncType) {
        this.videoEncType = videoEncType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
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

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public boolean isAgreeTextData() {
        return agreeTextData;
    }

    public void setAgreeTextData(boolean agreeTextData) {
        this.agreeTextData = agreeTextData;
    }

    public String getMts() {
        return mts;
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
