/*
 * Converts zone JSON data into view models. buildMyZoneModel turns the top users into
 * ZoneRankItemModel entries, with study minutes formatted by ZoneTimeFormatter, and wraps them
 * together with the raw zone, activity and topic data. buildRankItems builds one page of
 * daily-learn rank rows. On page 1 it puts the current user's row first, and it shares the
 * response's activity rank across every row.
 */
package app.zone.factory;

import app.core.util.CollectionUtils;
import app.saturn.subscribe.ZoneTimeFormatter;

import cn.callalin.android.saturn.learn.zone.data.SubjectTopicJsonData;
import cn.callalin.android.saturn.learn.zone.data.ZoneActivityData;
import cn.callalin.android.saturn.learn.zone.data.ZoneJsonData;
import cn.callalin.android.saturn.learn.zone.data.ZoneRankActivityJsonData;
import cn.callalin.android.saturn.learn.zone.data.ZoneRankItemJsonData;
import cn.callalin.android.saturn.learn.zone.data.ZoneRankJsonData;
import cn.callalin.android.saturn.learn.zone.mvp.model.MyZoneModel;
import cn.callalin.android.saturn.learn.zone.mvp.model.ZoneDailyLearnRankItemModel;
import cn.callalin.android.saturn.learn.zone.mvp.model.ZoneRankItemModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ZoneModelFactory {
    public static final ZoneModelFactory instance = new ZoneModelFactory();

    @Nullable
    public final MyZoneModel buildMyZoneModel(@Nullable ZoneJsonData zoneJsonData,
                                              @Nullable ZoneActivityData zoneActivityData,
                                              @Nullable List<SubjectTopicJsonData> list) {
        int i;
        ArrayList<ZoneRankItemModel> arrayList = new ArrayList<ZoneRankItemModel>();
        List<ZoneRankItemJsonData> topUsers;
        // i is the top-user count, and it is 0 when either the zone data or its top-user list is
        // null.
        if (zoneJsonData != null && (topUsers = zoneJsonData.getTopUsers()) != null) {
            i = topUsers.size();
        } else {
            i = 0;
        }
        if (i > 0 && zoneJsonData != null) {
            Iterable<ZoneRankItemJsonData> users = zoneJsonData.getTopUsers();
            if (users != null) {
                for (ZoneRankItemJsonData next : users) {
                    // Each top user keeps its own fields, and its minutes become text such as 75
                    // giving "1小时15分钟".
                    arrayList.add(
                            new ZoneRankItemModel(
                                    next.getUserId(),
                                    next.getAvatar(),
                                    next.getName(),
                                    ZoneTimeFormatter.instance.formatMinutesText(next.getMinutes()),
                                    next.getRank(),
                                    next.getZanCount(),
                                    next.getZanable(),
                                    next.getMe()));
                }
            }
        }
        // A model is returned even when zoneJsonData is null, and then it carries an empty rank
        // list.
        return new MyZoneModel(zoneJsonData, arrayList, zoneActivityData, list);
    }

    @Nullable
    public final List<TopicItemViewModel> buildRankItems(long id, @Nullable ZoneRankJsonData zoneRankJsonData, int page) {
        // Null data gives null, not an empty list.
        if (zoneRankJsonData == null) {
            return null;
        }
        List<TopicItemViewModel> arrayList = new ArrayList<TopicItemViewModel>();
        // Only the first page gets the current user's header row, built with flags true and false.
        if (page == 1 && zoneRankJsonData.getMe() != null) {
            ZoneRankItemJsonData me = zoneRankJsonData.getMe();
            if (me != null) {
                ZoneRankActivityJsonData activityRank = zoneRankJsonData.getActivityRank();
                arrayList.add(new ZoneDailyLearnRankItemModel(true, false, id, me, activityRank));
            } else {
                // Reached only if getMe returns null on its second call, in which case a
                // NullPointerException is thrown.
                Intrinsics.throwNpe();
                throw null;
            }
        }
        if (CollectionUtils.isNotEmpty(zoneRankJsonData.getUserList())) {
            Iterable<ZoneRankItemJsonData> userList = zoneRankJsonData.getUserList();
            if (userList != null) {
                for (ZoneRankItemJsonData next : userList) {
                    boolean isMe = next.getMe();
                    ZoneRankActivityJsonData userActivityRank = zoneRankJsonData.getActivityRank();
                    // List rows carry their own me flag and true as the second flag, so they can
                    // be told apart from the header row.
                    arrayList.add(new ZoneDailyLearnRankItemModel(isMe, true, id, next, userActivityRank));
                }
                CollectionsKt.toList(arrayList);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // When the page is above 1 and there is no user list, this is an empty list.
        return arrayList;
    }
}
