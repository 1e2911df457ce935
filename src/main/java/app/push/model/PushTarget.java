package app.push.model;

public class PushTarget {

    public String alias;
    public String topic;
    /**
     * Targets start enabled, including through either constructor.
     */
    public boolean enabled = true;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A channel's callback puts its token in the topic and its provider name in the alias, and
     * marks the main channel as enabled.
     */
    public String getToken() {
        return topic;
    }

    public String getProvider() {
        return alias;
    }

    public boolean isMain() {
        return enabled;
    }

    public PushTarget() {
    }

    /**
     * The arguments come as topic then alias, the reverse of the field order.
     */
    public PushTarget(String topic, String alias) {
        this.topic = topic;
        this.alias = alias;
    }
}
