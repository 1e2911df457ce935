package cn.callalin.android.saturn.core.newly.channel.model;

import app.saturn.channel.subscribe.CityLocationHelper;
import app.saturn.channel.subscribe.SchoolHelper;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.sdk.model.CityInfo;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

/**
 * The community's system tags and the channels that stand for them before the subscription list is
 * synced. Channels without a server tag of their own carry a negative local id: -10000 hot, -10001
 * latest, -10002 city, -10003 ask, -10004 school, -10005 my zone, -10006 events.
 */
public class TagData {
    /** The ask (问答) tag; the user profile's ask section opens it when it has no tag of its own. */
    public static final long ASK_TAG_ID = 34096L;
    /** The tags of the wish topics (topic type 107). */
    public static final long WISH_TAG_ID = 34097L;
    public static final long EXAM_WISH_TAG_ID = 34098L;
    /** The tags of the "get car" and "use car" channels. */
    public static final long GET_CAR_TAG_ID = 34099L;
    public static final long USE_CAR_TAG_ID = 34100L;

    public static final long LOCAL_ID_HOT = -10000L;
    public static final long LOCAL_ID_CITY = -10002L;
    public static final long LOCAL_ID_ASK = -10003L;
    public static final long LOCAL_ID_SCHOOL = -10004L;
    public static final long LOCAL_ID_MY_ZONE = -10005L;
    public static final long LOCAL_ID_EVENTS = -10006L;

    /** Subscribe group of the channels shown on the home tabs. */
    public static final int GROUP_HOME = 1;

    public static long getAskTagId() {
        return ASK_TAG_ID;
    }

    public static long getWishTagId() {
        return WISH_TAG_ID;
    }

    public static TagDetailJsonData getAskSystemTag() {
        return tag(ASK_TAG_ID, "问答");
    }

    public static TagDetailJsonData getWishTagJsonData() {
        return tag(WISH_TAG_ID, "许愿");
    }

    public static TagDetailJsonData getExamWishTagJsonData() {
        return tag(EXAM_WISH_TAG_ID, "考试许愿");
    }

    public static SubscribeModel getHotTagModel() {
        return channel(0L, LOCAL_ID_HOT, "热门", false);
    }

    public static SubscribeModel getAskTagModel() {
        return channel(ASK_TAG_ID, LOCAL_ID_ASK, "问答", false);
    }

    public static SubscribeModel getMyZoneModel() {
        return channel(0L, LOCAL_ID_MY_ZONE, "我的圈子", true);
    }

    public static SubscribeModel getEventsChannelModel() {
        return channel(0L, LOCAL_ID_EVENTS, "活动", true);
    }

    public static SubscribeModel getGetCarTagModel() {
        return channel(GET_CAR_TAG_ID, 0L, "提车作业", true);
    }

    public static SubscribeModel getUseCarTagModel() {
        return channel(USE_CAR_TAG_ID, 0L, "用车", true);
    }

    /**
     * The school channel before a school is chosen: no tag and no school code.
     */
    public static SubscribeModel getEmptySchoolSubscribeModel() {
        return channel(0L, LOCAL_ID_SCHOOL, "驾校", false);
    }

    /**
     * The city channel before a city is known: no tag and no city code.
     */
    public static SubscribeModel getEmptyCitySubscribeModel() {
        return channel(0L, LOCAL_ID_CITY, "同城", false);
    }

    /**
     * Turns the local id of the school or city channel into the tag of the school or city chosen
     * last; other ids are left as they are.
     */
    public static void reviseTagId(TagDetailParams params) {
        if (params == null) {
            return;
        }
        if (params.getTagId() == LOCAL_ID_SCHOOL) {
            SchoolInfo school = SchoolHelper.getLastSchool();
            if (SchoolHelper.isValidSchool(school) && !SchoolHelper.isNoSchool(school)) {
                params.setSchoolName(school.getSchoolName());
                if (school.getTagId() > 0) {
                    params.setTagId(school.getTagId());
                } else {
                    try {
                        params.setSchoolCode(Long.parseLong(school.getSchoolCode()));
                    } catch (NumberFormatException ignored) {
                        // A code that is not a number is looked up by the tag id alone.
                    }
                }
            }
        } else if (params.getTagId() == LOCAL_ID_CITY) {
            CityInfo city = CityLocationHelper.getLastLocation();
            if (city != null && city.getTagId() > 0) {
                params.setTagId(city.getTagId());
            }
        } else if (params.getTagId() == LOCAL_ID_ASK) {
            params.setTagId(ASK_TAG_ID);
        }
    }

    private static TagDetailJsonData tag(long tagId, String name) {
        TagDetailJsonData tag = new TagDetailJsonData();
        tag.setTagId(tagId);
        tag.setLabelName(name);
        tag.setTagName(name);
        return tag;
    }

    private static SubscribeModel channel(long tagId, long localId, String name, boolean allowUnSubscribe) {
        SubscribeModel model = new SubscribeModel();
        model.id = tagId;
        model.localId = localId;
        model.name = name;
        model.allowUnSubscribe = allowUnSubscribe;
        model.showNew = false;
        model.manualAdd = false;
        model.addGroup(GROUP_HOME);
        return model;
    }
}
