/*
 * Returns a one-element list with TagData's hot tag model until SubscribeManager has synced, and
 * null afterwards. A new list is built on each call, so this provider only contributes to the
 * initial channel list.
 */
package app.saturn.channel.subscribe;

import app.saturn.subscribe2.SubscribeListProvider;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.List;

public class HotTagChannelProvider implements SubscribeListProvider {

    @Override
    public List<SubscribeModel> loadSubscribeModels() throws Exception {
        if (SubscribeManager.getInstance().isSynced()) {
            return null;
        }
        List<SubscribeModel> result = new ArrayList<>();
        result.add(TagData.getHotTagModel());
        return result;
    }
}
