package com.calbedor.autoclub.common.bean;

import java.util.HashMap;

/**
 * A push payload as name/value pairs; "t" is the message type.
 */
public class GexinNotificationEntity {
    private HashMap<String, String> msgHashMap;

    public HashMap<String, String> getMsgHashMap() {
        return msgHashMap;
    }

    public void setMsgHashMap(HashMap<String, String> msgHashMap) {
        this.msgHashMap = msgHashMap;
    }
}
