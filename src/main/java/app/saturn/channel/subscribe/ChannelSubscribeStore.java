/*
 * Contract for loading and saving the subscribed models of one channel group. Implementations may
 * return null when nothing usable is stored.
 */
package app.saturn.channel.subscribe;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public interface ChannelSubscribeStore {

    List<SubscribeModel> loadChannels(SaturnConfig.ChannelGroup group) throws Exception;

    void saveChannels(SaturnConfig.ChannelGroup group, List<SubscribeModel> models) throws Exception;

}
