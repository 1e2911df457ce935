package cn.callalin.android.sdk.priv.common;

/**
 * The message kinds the SDK's handlers use, each with its own message what.
 */
public enum What {
    DELAY_EVENT(1), DELAY_TASK(2), RESOURCE(3), SLIDE(4), TRIGGER_VIEW(5), TRIGGER_VIEW_MAX_OPT(6),
    VIDEO_DISPLAY(7), VIDEO_RELEASE(8);

    private final int index;

    What(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
