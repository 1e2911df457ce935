/*
 * Holds one shared instance of each channel subscribe source. apply swaps the sources registered
 * with SubscribeManager for the set that belongs to the given channel group: LEARN gets four
 * sources, USE gets three, and sharedLoader is in both, added in the order written here.
 */
package app.saturn.channel.subscribe;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;

public class ChannelGroupConfig {

    public static final TagSource usePrimary = new HotTagChannelProvider();
    public static final TagSource useTags = new TagSubscribeSource();
    public static final TagSource learnLoading = new CommonChannelProvider();
    public static final TagSource learnExtra = new SchoolSubscribeChannelProvider();

    static {
        new EventsChannelProvider();
    }

    public static final TagSource learnZone = new MyZoneTagSource();
    public static final TagSource sharedLoader = new CitySubscribeChannelProvider();

    public static void apply(SaturnConfig.ChannelGroup group) {
        // Clearing first means repeated calls never stack sources left over from an earlier group.
        SubscribeManager.getInstance().clearSubscribeSources();
        if (group == SaturnConfig.ChannelGroup.LEARN) {
            SubscribeManager.getInstance().addSource(learnZone);
            SubscribeManager.getInstance().addSource(learnLoading);
            SubscribeManager.getInstance().addSource(sharedLoader);
            SubscribeManager.getInstance().addSource(learnExtra);
        } else if (group == SaturnConfig.ChannelGroup.USE) {
            SubscribeManager.getInstance().addSource(usePrimary);
            SubscribeManager.getInstance().addSource(useTags);
            SubscribeManager.getInstance().addSource(sharedLoader);
        } else {
            // Any group other than LEARN or USE, null included, throws after the clear, which
            // leaves SubscribeManager with no sources.
            throw new RuntimeException("未知的频道类型：" + group);
        }
    }

}
