/*
 * Offers the two fixed models from TagData.getGetCarTagModel and getUseCarTagModel, in that order,
 * until SubscribeManager reports it has synced; from then on it returns null.
 */
package app.saturn.channel.subscribe;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import app.saturn.subscribe2.SubscribeListProvider;

import java.util.ArrayList;
import java.util.List;

public class TagSubscribeSource implements SubscribeListProvider {


    @Override
    public List<SubscribeModel> loadSubscribeModels() throws Exception {
        boolean synced = SubscribeManager.getInstance().isSynced();
        if (synced) return null;
        List<SubscribeModel> list = new ArrayList<>();
        list.add(TagData.getGetCarTagModel());
        list.add(TagData.getUseCarTagModel());
        return list;
    }

}
