package answer.ui;

/**
 * 布尔开关数据。
 */
public final class ToggleFlag {

    /**
     * Final field, so changing the state takes a new instance.
     */
    public final boolean enabled;

    public ToggleFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
