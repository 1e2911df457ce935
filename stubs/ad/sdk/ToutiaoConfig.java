// Stand-in for the Tencent/Toutiao ad network SDK (not served by the registries; ad networks are not rebuilt):
// the channel's log tag.
package ad.sdk;

public final class ToutiaoConfig {

    private ToutiaoConfig() {
    }

    /** The tag the channel's log lines carry. */
    public static String tag() {
        return "toutiao";
    }
}
