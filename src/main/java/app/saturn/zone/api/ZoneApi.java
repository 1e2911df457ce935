/*
 * Wraps zone-related server endpoints on top of SaturnApiClient's httpGet and httpPost, mapping
 * each response's data to a model class. Methods differ in how they fail. Some declare the checked
 * API exceptions, some rethrow any throwable through sneakyThrow so checked exceptions escape
 * undeclared, and some catch exceptions and return null or false. Several calls return null or
 * false without a request when no account is logged in. Paging cursors come from the caller, while
 * the entrance and detail calls take theirs from ZoneTimeFormatter.
 */
package app.saturn.zone.api;

import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.debug.tools.SaturnLog;
import app.http.NameValuePair;
import app.net.model.ValueHolder;
import app.saturn.api.SaturnApiClient;
import app.saturn.subscribe.ZoneTimeFormatter;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.learn.zone.data.EntranceJsonData;
import cn.callalin.android.saturn.learn.zone.data.JointedZoneJsonData;
import cn.callalin.android.saturn.learn.zone.data.PracticeJsonData;
import cn.callalin.android.saturn.learn.zone.data.SubjectTopicJsonData;
import cn.callalin.android.saturn.learn.zone.data.ZoneActivityData;
import cn.callalin.android.saturn.learn.zone.data.ZoneExchangeVipData;
import cn.callalin.android.saturn.learn.zone.data.ZoneJoinDetailJsonData;
import cn.callalin.android.saturn.learn.zone.data.ZoneJsonData;
import cn.callalin.android.saturn.learn.zone.data.ZoneRankActivityJsonData;
import cn.callalin.android.saturn.learn.zone.data.ZoneRankItemJsonData;
import cn.callalin.android.saturn.learn.zone.data.ZoneRankJsonData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 专区相关接口
 */
public final class ZoneApi extends SaturnApiClient {

    @NotNull
    public final ZoneJoinDetailJsonData getZoneIntroduce(@Nullable String areaId) throws ApiException, HttpException, InternalException {
        // The cityCode parameter is added only for a non-null areaId: "123" gives
        // "introduce.htm?cityCode=123", and null gives the bare path.
        ZoneJoinDetailJsonData data = httpGet("/api/open/zone/introduce.htm" + (areaId != null ? "?cityCode=" + areaId : "")).getData(ZoneJoinDetailJsonData.class);
        return data;
    }

    @Nullable
    public final JointedZoneJsonData getMyZone() throws ApiException, HttpException, InternalException {
        AccountManager instance = AccountManager.getInstance();
        // No request is made when logged out; callers get null.
        if (!instance.isLoggedIn()) {
            return null;
        }
        return httpGet("/api/open/zone/my-zone.htm").getData(JointedZoneJsonData.class);
    }

    public final boolean joinZone(long zoneId, @NotNull String cityCode) {
        try {
            ApiResponse response = httpGet("/api/open/zone/join.htm?zoneId=" + zoneId + "&cityCode=" + cityCode);
            // Success comes from the response's own flag. Any failure is rethrown unchecked, so
            // callers can receive a checked exception this method does not declare.
            return response.isSuccess();
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing throw in front lets the compiler accept the
            // method without a return after the catch.
            throw sneakyThrow(throwable);
        }
    }

    @Nullable
    public final EntranceJsonData getEntrance() {
        try {
            AccountManager instance = AccountManager.getInstance();
            if (!instance.isLoggedIn()) {
                return null;
            }
            long cursor = ZoneTimeFormatter.instance.getVisitTime();
            // The cursor is omitted when the stored visit time is zero or negative. For example, 0
            // gives the bare path and 1700 gives "?cursor=1700".
            return httpGet("/api/open/zone/entrance.htm" + (cursor <= 0 ? "" : "?cursor=" + cursor)).getData(EntranceJsonData.class);
        } catch (Exception e) {
            // Errors are logged and turned into null, the same result as being logged out.
            SaturnLog.logException(e);
            return null;
        }
    }

    @Nullable
    public final ZoneExchangeVipData getActivityProgress() throws ApiException, HttpException, InternalException {
        return httpGet("/api/open/zone/activity-progress.htm").getData(ZoneExchangeVipData.class);
    }

    public final boolean hasJoinedZone() {
        try {
            AccountManager instance = AccountManager.getInstance();
            if (!instance.isLoggedIn()) {
                return false;
            }
            // Requests the entrance without a cursor. Any exception also yields false, so false
            // covers both not joined and a failed request.
            EntranceJsonData data = httpGet("/api/open/zone/entrance.htm").getData(EntranceJsonData.class);
            return data.getHasJoinZone();
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean shouldShowEntrance() {
        try {
            // Reads data.show from the raw JSON. With fastjson, a missing data object or show
            // field leads to an exception, which the catch turns into false.
            Boolean bool = httpGet("/api/open/zone/should-show-entrance.htm?").getJsonObject().getJSONObject("data").getBoolean("show");
            return bool;
        } catch (Exception e) {
            return false;
        }
    }

    @Nullable
    public final ZoneActivityData getActivityEntrance() {
        try {
            return httpGet("/api/open/zone/activity-entrance.htm").getData(ZoneActivityData.class);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @NotNull
    public final ApiResponse getZoneTopics(long zoneId, @Nullable String cursor) throws ApiException, HttpException, InternalException {
        // Builds a page-location tag for the zone topic list carrying the zone ID. It is sent as
        // one form pair next to zoneId and cursor, which may be null.
        PageLocationData pageLocationData = new PageLocationData();
        pageLocationData.setLocation(PageLocation.zoneTopicList);
        pageLocationData.setData(new PageData());
        PageData data = pageLocationData.getData();
        data.setZoneId(zoneId);
        List<NameValuePair> arrayList = new ArrayList<>();
        NameValuePair nameValuePare = pageLocationData.toNameValuePare();
        arrayList.add(nameValuePare);
        arrayList.add(new NameValuePair("zoneId", String.valueOf(zoneId)));
        arrayList.add(new NameValuePair("cursor", cursor));
        ApiResponse response = httpPost("/api/open/zone/topics.htm", arrayList);
        return response;
    }

    public final boolean praiseMember(long zoneId, @NotNull String userId, boolean praise) {
        try {
            // The praise flag goes out as "true" or "false", and the current time in milliseconds
            // is appended as another parameter, so each request URL differs.
            ApiResponse response = httpGet("/api/open/zone/rank-zan.htm?zoneId=" + zoneId + "&userId=" + userId + "&zan=" + praise + "&fuck=" + System.currentTimeMillis());
            return response.isSuccess();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Nullable
    public final ZoneJsonData getZoneDetail(long zoneId) {
        try {
            // The cursor sent comes from the new-user time. The response's data cursor string is
            // then copied onto the mapped model, which is returned with it.
            ApiResponse response = httpGet("/api/open/zone/detail.htm?zoneId=" + zoneId + "&cursor=" + ZoneTimeFormatter.instance.getNewUserTime());
            ZoneJsonData zoneJsonData = response.getData(ZoneJsonData.class);
            zoneJsonData.setCursor(response.getData().getString("cursor"));
            return zoneJsonData;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Nullable
    public final List<SubjectTopicJsonData> getSubjectTopics() {
        try {
            // Logged failures give null rather than an empty list.
            return httpGet("/api/open/zone/zone-subject-topics.htm").getDataArray(SubjectTopicJsonData.class);
        } catch (Exception e) {
            SaturnLog.logException(e);
            return null;
        }
    }

    @Nullable
    public final ZoneRankJsonData getUserRank(long zoneId, int page) throws ApiException, HttpException, InternalException {
        ApiResponse response = httpGet("/api/open/zone/user-rank.htm?zoneId=" + zoneId + "&page=" + page);
        // Both "me" and "activityRank" come from the same extraData object. When it is absent,
        // both are null while the ranked item list is still read from the data array.
        JSONObject extraData = response.getData().getJSONObject("extraData");
        ZoneRankItemJsonData zoneRankItemJsonData = extraData != null ? extraData.getObject("me", ZoneRankItemJsonData.class) : null;
        JSONObject activityExtraData = response.getData().getJSONObject("extraData");
        ZoneRankActivityJsonData zoneRankActivityJsonData = activityExtraData != null ? activityExtraData.getObject("activityRank", ZoneRankActivityJsonData.class) : null;
        List dataArray = response.getDataArray(ZoneRankItemJsonData.class);
        return new ZoneRankJsonData(zoneRankItemJsonData, zoneRankActivityJsonData, dataArray);
    }

    @NotNull
    public final ApiResponse getZoneMembers(long zoneId, @Nullable String cursor) throws ApiException, HttpException, InternalException {
        new ValueHolder().setValue(cursor);
        // The cursor is appended only when non-empty, so a null or empty cursor requests the first
        // page.
        ApiResponse response = httpGet("/api/open/zone/members.htm?zoneId=" + zoneId + (StringUtils.isNotEmpty(cursor) ? "&cursor=" + cursor : ""));
        return response;
    }

    public final void submitExerciseTime(@NotNull List<PracticeJsonData> list) {
        try {
            // The whole list is serialized to one JSON string and sent as the single form field
            // "data"; it is also logged under the saturnSta tag.
            String jSONString = JSON.toJSONString(list);
            Logger.log("saturnSta", jSONString);
            httpPost("/api/open/zone/submit-exercise-time.htm", CollectionsKt.arrayListOf(new NameValuePair("data", jSONString)));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged,
        // checked or not, and the method never returns normally.
        throw (T) thrown;
    }
}
