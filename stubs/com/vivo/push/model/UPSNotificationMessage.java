// Stand-in for the vivo push SDK (com.vivo.push): the vivo push service isn't there; a clicked notification's id and custom parameters.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private long msgId;
    private Map<String, String> params = new HashMap<>();

    public long getMsgId() {
        return msgId;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
