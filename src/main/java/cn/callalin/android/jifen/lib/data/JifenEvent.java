package cn.callalin.android.jifen.lib.data;

import java.io.Serializable;

/**
 * A points task event that the user completed, by its event name (e.g. "fxzx" for sharing an article).
 */
public class JifenEvent implements Serializable {
    private String eventName;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
