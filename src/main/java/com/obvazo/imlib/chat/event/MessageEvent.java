package com.obvazo.imlib.chat.event;

import com.obvazo.imlib.chat.bean.ProtoMessage;

/**
 * EventBus event for a message frame from the socket; status is false on a send error.
 */
public class MessageEvent {
    private ProtoMessage.Message data;
    private boolean status;

    /**
     * Both values are fixed at construction; subscribers can only read them.
     */
    public MessageEvent(ProtoMessage.Message data, boolean status) {
        this.data = data;
        this.status = status;
    }

    public ProtoMessage.Message getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }
}
