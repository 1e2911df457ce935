/*
 * Builds the city channel entry for group 1, but only when group 1 already holds a model with
 * localId -10002L; otherwise it returns null. The last location, cached or from the device, is
 * looked up through TagApi by city code to get the tag id and label. A one-element list is
 * returned, holding TagData's empty city model when no location is known.
 */
package app.saturn.channel.subscribe;

import app.core.util.CollectionUtils;
import app.saturn.api.TagApi;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.sdk.model.CityInfo;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.List;

public class CitySubscribeChannelProvider implements SubscribeChannelSource {
    @Override
    public List<SubscribeModel> ensureReady() throws Exception {
        List<SubscribeModel> models = SubscribeManager.getInstance().getModelsInGroup(1);
        if (CollectionUtils.isEmpty(models)) {
            return null;
        }
        boolean hasLocationChannel = false;
        for (SubscribeModel model : models) {
            if (model.localId == -10002L) {
                hasLocationChannel = true;
                break;
            }
        }
        if (!hasLocationChannel) {
            return null;
        }

        List<SubscribeModel> result = new ArrayList<>();
        CityInfo currLocation = CityLocationHelper.getLastLocation();
        if (currLocation != null) {
            // 获取tagId
            TagApi api = new TagApi();
            // Exceptions from this lookup propagate out of ensureReady.
            TagDetailJsonData detail = api.getTagDetailByName(currLocation.getCityCode());
            SubscribeModel m = new SubscribeModel();
            // This is a fixed channel: it cannot be unsubscribed, is not marked new or manually
            // added, and is placed in group 1.
            m.allowUnSubscribe = false;
            m.id = detail.getTagId();
            m.localId = -10002L;
            m.name = detail.getLabelName();
            m.showNew = false;
            m.value = currLocation.getCityCode();
            m.manualAdd = false;
            m.addGroup(1);
            result.add(m);
            // A location that came from the device is saved with its resolved tagId, so later
            // loads come from the cache.
            if (!currLocation.isFromCache()) {
                currLocation.setTagId(detail.getTagId());
                CityLocationHelper.saveLastLocation(currLocation);
            }
        } else {
            result.add(TagData.getEmptyCitySubscribeModel());
        }
        return result;
    }
}
