package com.dratelor.base.bean;

/**
 * EventBus event; tag 1000 asks the app to quit.
 */
public class EventMsg {
    private int msgTag;

    public void setMsgTag(int msgTag) {
        this.msgTag = msgTag;
    }
}
