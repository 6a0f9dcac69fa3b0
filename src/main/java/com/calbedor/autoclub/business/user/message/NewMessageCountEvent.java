/*
 * Event object that carries a list of NewMessageEntity; the list is kept by reference, so later
 * changes by whoever built it show through getMessages.
 */
package com.calbedor.autoclub.business.user.message;

import com.calbedor.autoclub.business.user.bean.NewMessageEntity;

import java.util.ArrayList;

public class NewMessageCountEvent {

    public static final String eventName = "NewMassageCountEvent";

    private ArrayList<NewMessageEntity> messages;


    /**
     * Leaves messages null until setMessages is called.
     */
    public NewMessageCountEvent() {

    }

    public NewMessageCountEvent(final ArrayList<NewMessageEntity> messages) {
        setMessages(messages);
    }

    public ArrayList<NewMessageEntity> getMessages() {
        return messages;
    }

    public void setMessages(final ArrayList<NewMessageEntity> messages) {
        this.messages = messages;
    }
}
