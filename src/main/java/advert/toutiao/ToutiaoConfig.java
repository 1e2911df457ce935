package advert.toutiao;

import org.jetbrains.annotations.NotNull;

/**
 * Fixed description of the Toutiao ad channel.
 */
public final class ToutiaoConfig {
    public static final ToutiaoConfig INSTANCE = new ToutiaoConfig();

    /** The tag the channel's log lines carry. */
    public static String tag() {
        return "toutiao";
    }

    @NotNull
    public final String getDisplayName() {
        return "头条";
    }

    /**
     * The version of the linked Toutiao ad SDK. None is linked here (its ads answer as a service
     * that isn't there), so there is no version to give.
     */
    @NotNull
    public final String getSdkVersion() {
        return "";
    }
}
