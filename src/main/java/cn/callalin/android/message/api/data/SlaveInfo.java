package cn.callalin.android.message.api.data;

/**
 * The message server the master server assigns to this client.
 */
public class SlaveInfo {
    private String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
