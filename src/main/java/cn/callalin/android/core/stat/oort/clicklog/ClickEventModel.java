package cn.callalin.android.core.stat.oort.clicklog;

/**
 * A click event's configuration on the statistics service: the name given to it on the client.
 */
public class ClickEventModel {
    public String clientEventName;

    public String getClientEventName() {
        return clientEventName;
    }
}
