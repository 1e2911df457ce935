/*
 * Builds the school channel entry for group 1 when that group already holds a model with localId
 * -10004L; otherwise it returns null. The last school from SchoolHelper is validated and re-saved
 * with the current time as its set time. It is then resolved through TagApi by its code, which
 * fills the channel model and refreshes the stored school's tag id, type, logo and counts. With no
 * usable school the empty school model is returned, and if the lookup fails a model is built from
 * the cached school instead.
 */
package app.saturn.channel.subscribe;

import app.core.util.CollectionUtils;
import app.saturn.api.TagApi;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.List;

public class SchoolSubscribeChannelProvider implements SubscribeChannelSource {

    @Override
    public List<SubscribeModel> ensureReady() throws Exception {
        List<SubscribeModel> models = SubscribeManager.getInstance().getModelsInGroup(1);
        if (CollectionUtils.isEmpty(models)) {
            return null;
        }
        boolean hasLocationChannel = false;
        for (SubscribeModel model : models) {
            if (model.localId == -10004L) {
                hasLocationChannel = true;
                break;
            }
        }
        if (!hasLocationChannel) {
            return null;
        }

        // Unlike the city provider, this reads only the cached record, with no device fallback.
        SchoolInfo currSchool = SchoolHelper.getLastSchool();
        if (SchoolHelper.isValidSchool(currSchool) && !SchoolHelper.isNoSchool(currSchool)) {
            SchoolHelper.saveLastSchool(currSchool);
            // Each call with a valid school resets the set time to now.
            SchoolHelper.saveSchoolSetTime(System.currentTimeMillis());
        } else {
            // An invalid school or a "-1" no-school choice is treated as no school.
            currSchool = null;
        }
        List<SubscribeModel> result = new ArrayList<>();
        if (currSchool == null) {
            result.add(TagData.getEmptySchoolSubscribeModel());
        } else {
            try {
                TagApi api = new TagApi();
                TagDetailJsonData jsonObject = api.getTagDetailByTitle(currSchool.getSchoolCode());
                SubscribeModel m = new SubscribeModel();
                m.allowUnSubscribe = false;
                m.name = jsonObject.getLabelName();
                m.manualAdd = false;
                m.id = jsonObject.getTagId();
                m.showNew = false;
                m.value = currSchool.getSchoolCode();
                m.localId = -10004L;
                m.addGroup(1);
                result.add(m);
                // The resolved details are written back, so later reads of the last school carry
                // them.
                currSchool.setTagId(jsonObject.getTagId());
                currSchool.setTagType(jsonObject.getTagType());
                currSchool.setLogo(jsonObject.getLogo());
                currSchool.setUserCount(jsonObject.getMemberCount());
                currSchool.setTopicCount(jsonObject.getTopicCount());
                SchoolHelper.saveLastSchool(currSchool);
            } catch (Exception e) {
                // Any failure falls back to the cached name and tagId, so the channel still
                // appears, with whatever tagId was stored before.
                SubscribeModel m = new SubscribeModel();
                m.allowUnSubscribe = false;
                m.name = currSchool.getSchoolName();
                m.manualAdd = false;
                m.id = currSchool.getTagId();
                m.value = currSchool.getSchoolCode();
                m.showNew = false;
                m.localId = -10004L;
                m.addGroup(1);
                result.add(m);
            }
        }
        return result;
    }
}
