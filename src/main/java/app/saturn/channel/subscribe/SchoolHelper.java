/*
 * Manages the user's driving-school choice and keeps the subscribe channel whose localId is
 * -10004L in step with it. There are two SaturnPrefs records: an app-provided school written by
 * syncSchoolFromConfig, and a last school written by saveLastSchool, which also holds it in
 * currentSchool. applySchool and switchSchool store a chosen school and replace the channel model.
 * fetchSchoolTagInfo resolves a missing tag id through CallalinConfig.execute and, if that school
 * is still current, saves it and refreshes the channel through onSchoolChanged.
 */
package app.saturn.channel.subscribe;

import android.app.Activity;

import androidx.annotation.Nullable;

import webview.router.UrlRouterHolder;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.api.TagApi;
import app.debug.tools.SaturnLog;
import app.saturn.support.SaturnPrefs;
import app.saturn.support.TagEventTracker;
import app.manager.SaturnManager;
import app.saturn.model.provider.SchoolInfoProvider;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.ui.LoadingDialog;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class SchoolHelper {

    /**
     * In-memory copy of the "__last_school__" record. It is set by saveLastSchool, filled lazily
     * by getLastSchool, and compared by identity in fetchSchoolTagInfo.
     */
    public static SchoolInfo currentSchool;

    public static void onSchoolChanged(SchoolInfo schoolInfo) {
        SchoolHelper.updateSchoolChannel(schoolInfo);
    }

    public static boolean isValidSchool(SchoolInfo info) {
        if (info == null) {
            return false;
        }
        int code;
        try {
            // Integer.parseInt throws for null, non-numeric or out-of-int-range codes, and all of
            // these count as invalid. For example, "110113005" parses, but "3000000000" overflows
            // int and is rejected.
            code = Integer.parseInt(info.getSchoolCode());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Zero is invalid but negative codes pass, so "-1" with a name is valid here; callers
        // check isNoSchool as well.
        return code != 0 && StringUtils.isNotEmpty(info.getSchoolName());
    }

    public static boolean isNoSchool(SchoolInfo info) {
        // A "-1" code marks an explicit no-school choice.
        return info != null && "-1".equalsIgnoreCase(info.getSchoolCode());
    }

    public static void saveAppSchool(SchoolInfo schoolInfo) {
        SaturnPrefs.putString("__last_app_school__", schoolInfo == null ? null : JSON.toJSONString(schoolInfo));
    }

    public static long getSchoolSetTime() {
        // When saveSchoolSetTime was never called, this returns whatever getLongForKey gives for
        // an absent key.
        return SaturnPrefs.getLongForKey("__school_set_time__");
    }

    public static void syncSchoolFromConfig() {
        SchoolInfoProvider schoolInfoProvider = SaturnManager.getInstance().getConfig().schoolProvider;
        if (schoolInfoProvider != null) {
            SchoolInfo fetched = schoolInfoProvider.fetchSchoolInfo();
            SchoolInfo old = getLastAppSchool();
            // With no stored app school, any non-null fetched school counts as changed.
            boolean changed = true;
            if (old != null) {
                // oldCode actually holds the fetched code, or "-1" when it is missing or empty. It
                // is compared to the stored app school's code.
                String oldCode = fetched == null ? null : fetched.getSchoolCode();
                if (StringUtils.isEmpty(oldCode)) {
                    oldCode = "-1";
                }
                changed = !oldCode.equals(old.getSchoolCode());
            }
            if (fetched != null && changed) {
                // saveLastSchool must run before fetchSchoolTagInfo so that the fetched instance
                // is currentSchool when the lookup finishes; otherwise the result is discarded.
                saveAppSchool(fetched);
                saveLastSchool(fetched);
                updateSchoolChannel(fetched);
                fetchSchoolTagInfo(fetched);
            }
        }
    }

    public static void updateSchoolChannel(SchoolInfo info) {
        // Nothing happens when the school channel is absent.
        SubscribeModel model = SubscribeManager.getInstance().findModel(-10004L);
        if (model != null) {
            // An equal name with no new positive tagId skips the replace.
            if (model.name != null && model.name.equals(info.getSchoolName())
                    && (info.getTagId() <= 0 || info.getTagId() == model.id)) {
                return;
            }

            model.value = info.getSchoolCode();
            model.localId = -10004L;
            // A non-positive tagId keeps the model's existing id.
            model.id = info.getTagId() > 0 ? info.getTagId() : model.id;
            model.name = info.getSchoolName();
            SubscribeManager.getInstance().replaceModel(model, null);
        }
    }

    /**
     * With a null activity this returns without calling the callback at all.
     */
    public static void switchSchool(Activity activity, SchoolInfo info, final LoadCallback callback) {
        if (activity == null) {
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The wrapper shows the dialog on onLoadStart and updates it with the outcome, then passes
        // each event on to the optional callback.
        applySchool(info, new LoadCallback() {

            @Override
            public void onLoadStart() {
                dialog.showLoading("切换中...");
                if (callback != null) {
                    callback.onLoadStart();
                }
            }

            @Override
            public void onSuccess() {
                dialog.showSuccess("切换成功！");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onLoadError(Exception e) {
                dialog.showFailure("切换失败");
                if (callback != null) {
                    callback.onLoadError(e);
                }
            }
        });
    }

    public static SchoolInfo getLastSchool() {
        // Once loaded, the prefs are not read again until saveLastSchool changes currentSchool.
        if (currentSchool != null) {
            return currentSchool;
        }
        String jsonString = SaturnPrefs.getString("__last_school__");
        if (StringUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            currentSchool = JSON.parseObject(jsonString, SchoolInfo.class);
        } catch (Exception e) {
            // A parse failure is logged with the raw string and returns null. currentSchool stays
            // null, so the next call reads the prefs again.
            SaturnLog.logTaggedThrowable(jsonString, e);
            return null;
        }
        return currentSchool;
    }

    @Nullable
    public static SchoolInfo getCurrentSchool() {
        // The school from the app config wins; the user's last choice is the fallback.
        SchoolInfo appSchool = getLastAppSchool();
        if (appSchool != null) {
            return appSchool;
        }
        return getLastSchool();
    }

    public static SchoolInfo getSchoolInfo() {
        return getCurrentSchool();
    }

    public static void saveLastSchool(SchoolInfo info) {
        // The memory copy is updated first; null clears both the copy and the stored record.
        currentSchool = info;
        SaturnPrefs.putString("__last_school__", info == null ? null : JSON.toJSONString(info));
    }

    public static SchoolInfo getLastAppSchool() {
        // Unlike the last school, this record is not kept in memory and is parsed on every call.
        String jsonString = SaturnPrefs.getString("__last_app_school__");
        if (StringUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            return JSON.parseObject(jsonString, SchoolInfo.class);
        } catch (Exception e) {
            SaturnLog.logTaggedThrowable(jsonString, e);
        }
        return null;
    }

    public static void applySchool(SchoolInfo info, final LoadCallback callback) {
        // An invalid or no-school choice clears the last school.
        if (isValidSchool(info) && !SchoolHelper.isNoSchool(info)) {
            saveLastSchool(info);
        } else {
            saveLastSchool(null);
        }
        if (callback != null) {
            // onLoadStart fires before the channel lookup, so a missing channel ends in
            // onLoadError after a start.
            callback.onLoadStart();
        }
        SubscribeModel model = SubscribeManager.getInstance().findModel(-10004L);
        if (model != null) {
            if (!isValidSchool(info) || SchoolHelper.isNoSchool(info)) {
                // Swaps in TagData's empty school model rather than editing the existing one.
                model = TagData.getEmptySchoolSubscribeModel();
            } else {
                model.value = info.getSchoolCode();
                model.name = info.getSchoolName();
                model.id = info.getTagId() > 0 ? info.getTagId() : model.id;
                // Runs after saveLastSchool(info) above, so the identity check in
                // fetchSchoolTagInfo passes unless another school is saved first.
                fetchSchoolTagInfo(info);
            }
            SubscribeManager.getInstance().replaceModel(model, new SubscribeCallback() {
                @Override
                public void onException(Exception ex) {
                    if (callback != null) {
                        callback.onLoadError(ex);
                    }
                }

                @Override
                public void onSuccess(List<SubscribeModel> models) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } else {
            if (callback != null) {
                // Callers receive a null exception in this case.
                callback.onLoadError(null);
            }
        }
    }

    public static void fetchSchoolTagInfo(final SchoolInfo info) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // A school with a positive tagId skips the lookup entirely.
                if (info.getTagId() <= 0) {
                    try {
                        // Any exception from the lookup or the updates below is swallowed, leaving
                        // tagId unresolved until a later call.
                        TagApi api = new TagApi();
                        TagDetailJsonData detail = api.getTagDetailByTitle(info.getSchoolCode());
                        // Drops the result if another school was saved while the lookup ran, so a
                        // late reply cannot overwrite a newer choice.
                        if (SchoolHelper.currentSchool != info) {
                            return;
                        }
                        info.setTagId(detail.getTagId());
                        info.setLogo(detail.getLogo());
                        info.setTopicCount(detail.getTopicCount());
                        info.setUserCount(detail.getMemberCount());
                        SchoolHelper.saveLastSchool(info);
                        // With tagId now positive, updateSchoolChannel replaces the channel model
                        // unless it already has both this id and this name.
                        SchoolHelper.onSchoolChanged(info);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public static void openSchoolSelect(boolean clickSwitch) {
        // Without a network, only a toast is shown and no event is tracked.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(CallalinConfig.getContext().getString(R.string.saturn__network_error_tip));
            return;
        }
        if (clickSwitch) {
            // The tracked event name depends on whether the user tapped the switch action.
            TagEventTracker.onEvent("同驾校频道－点击切换驾校");
        } else {
            TagEventTracker.onEvent("同驾校频道－选择所在驾校（未）");
        }
        // Opens the school selection page through the URL router.
        UrlRouterHolder.open("http://school.nav.example/select-school");
    }

    public static void saveSchoolSetTime(long time) {
        SaturnPrefs.putLong("__school_set_time__", time);
    }

    /**
     * Returns a fixed sample school with a preset code, name and tagId.
     */
    public static SchoolInfo createTestSchool() {
        SchoolInfo info = new SchoolInfo();
        info.setSchoolCode("110113005");
        info.setSchoolName("test");
        info.setTagId(3426L);
        return info;
    }
}
