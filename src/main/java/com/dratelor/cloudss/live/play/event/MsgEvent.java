package com.dratelor.cloudss.live.play.event;

/**
 * EventBus event: a tag and an optional JSON attachment.
 */
public class MsgEvent {
    private int msgTag;
    private String attachment;

    public void setMsgTag(int msgTag) {
        this.msgTag = msgTag;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
