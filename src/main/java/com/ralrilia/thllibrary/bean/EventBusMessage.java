/*
 * Pairs an integer message id with an untyped payload, and both can be changed after construction;
 * a receiver has to know which payload class goes with each id before it casts getObject().
 */
package com.ralrilia.thllibrary.bean;

/**
 * 消息传递
 */

public class EventBusMessage {
    private int messageId;
    private Object mObject;


    public EventBusMessage(int messageId, Object object) {
        this.messageId = messageId;
        this.mObject = object;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }
}
