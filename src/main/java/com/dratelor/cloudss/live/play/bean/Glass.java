/*
 * Pairs a play window with the Channel it shows and the BasePlayHelper that plays it. C2PlayHelper
 * passes no to the native player for connect, disconnect and full-frame calls. manualDisconnect
 * lets a disconnect cancel a live request that is still pending.
 */
package com.dratelor.cloudss.live.play.bean;

import com.dratelor.cloudss.bean.Channel;
import com.dratelor.cloudss.live.play.player.BasePlayHelper;

/**
 * One play window: the channel it shows and the helper that plays it.
 */
public class Glass {
    private Channel channel;
    private int no;
    private int windowNo;
    private BasePlayHelper playHelper;
    private boolean installed;
    /**
     * C2PlayHelper's connect sets this false and its disconnect sets it true; when the cloud
     * replies, the native connect is skipped if it is true.
     */
    private boolean manualDisconnect;
    /**
     * the kind of window, as the screen that builds it sets it
     */
    private final int type;

    /**
     * type is final and has no getter or setter.
     */
    public Glass(int type) {
        this.type = type;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setWindowNo(int windowNo) {
        this.windowNo = windowNo;
    }

    public BasePlayHelper getPlayHelper() {
        return playHelper;
    }

    public void setPlayHelper(BasePlayHelper playHelper) {
        this.playHelper = playHelper;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isManualDisconnect() {
        return manualDisconnect;
    }

    public void setManualDisconnect(boolean manualDisconnect) {
        this.manualDisconnect = manualDisconnect;
    }
}
