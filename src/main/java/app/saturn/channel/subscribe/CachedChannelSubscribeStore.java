/*
 * Persists each channel group's subscribed models as a JSON array in SaturnPrefs and reads them
 * back. Entries use the "channel_" prefix plus a per-group suffix from cacheKey.
 */
package app.saturn.channel.subscribe;

import app.core.util.CollectionUtils;
import app.saturn.support.SaturnPrefs;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class CachedChannelSubscribeStore implements ChannelSubscribeStore {
    @Override
    public List<SubscribeModel> loadChannels(SaturnConfig.ChannelGroup group) throws Exception {
        String jsonString = SaturnPrefs.getStringWithSuffix("channel_", cacheKey(group));
        try {
            // A stored string that fails to parse gives null instead of an exception, so callers
            // must treat null as no cached list.
            return JSON.parseArray(jsonString, SubscribeModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    public final String cacheKey(SaturnConfig.ChannelGroup group) {
        // For a group whose name() is X, the suffix is "X_v1_".
        return group.name() + "_v1_";
    }

    @Override
    public void saveChannels(SaturnConfig.ChannelGroup group, List<SubscribeModel> models) throws Exception {
        // A null or empty list stores null in place of JSON.
        String value = CollectionUtils.isEmpty(models) ? null : JSON.toJSONString(models);
        SaturnPrefs.putStringWithSuffix("channel_", cacheKey(group), value);
    }
}
