/*
 * Supplies the initial channel list until SubscribeManager reports it has synced, after which it
 * returns null. Models configured in a SubscribeConfig are used when present; otherwise three
 * TagData defaults are returned.
 */
package app.saturn.channel.subscribe;

import app.core.util.CollectionUtils;
import app.manager.SaturnManager;
import app.saturn.config.SubscribeConfig;
import app.saturn.subscribe2.SubscribeListProvider;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.List;

public class CommonChannelProvider implements SubscribeListProvider {

    @Override
    public List<SubscribeModel> loadSubscribeModels() throws Exception {
        if (SubscribeManager.getInstance().isSynced()) {
            return null;
        }
        List<SubscribeModel> result = new ArrayList<>();
        SaturnConfig configBase = SaturnManager.getInstance().getConfig();
        // A null config yields null rather than the defaults.
        if (configBase == null) {
            return null;
        }
        boolean empty = true;
        if (configBase instanceof SubscribeConfig) {
            List<SubscribeModel> models = ((SubscribeConfig) configBase).subscribeModels;
            if (CollectionUtils.isNotEmpty(models)) {
                empty = false;
                // References are copied into a new list; the model objects themselves stay shared
                // with the config.
                result.addAll(models);
            }
        }
        if (empty) {
            // Default order is hot tag, empty school channel, then ask tag.
            result.add(TagData.getHotTagModel());
            result.add(TagData.getEmptySchoolSubscribeModel());
            result.add(TagData.getAskTagModel());
        }
        return result;
    }
}
