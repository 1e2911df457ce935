/*
 * Decides when to show a one-time guide dialog for topics that match a rule fetched from the
 * server. showGuideIfMatched stores the rule in the static ruleModel, but only when the current
 * config is a SubscribeConfig with search enabled. Until that fetch succeeds, getRuleModel yields
 * null and the view and publish callbacks return early. A topic qualifies when its type is in the
 * rule's list and either its title or content contains a keyword or one of its tags is in the
 * rule's tag IDs. showGuideDialog sets a preference flag that stops every later check and fetch.
 */
package app.saturn.wxguide;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.debug.tools.SaturnLog;
import app.manager.SaturnManager;
import app.saturn.api.UserApi;
import app.saturn.config.SubscribeConfig;
import app.saturn.stats.SaturnStats;
import app.saturn.support.SaturnPrefs;

import cn.callalin.android.saturn.core.model.WXGuideRuleModel;
import cn.callalin.android.saturn.learn.view.RedEnvelopesWeChatDialogActivity;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 微信引导管理类
 */
public final class WxGuideManager {

    public static final WxGuideManager INSTANCE = new WxGuideManager();

    /**
     * Shared static state, null until the fetch in showGuideIfMatched succeeds; every callback
     * reads it through getRuleModel.
     */
    public static WXGuideRuleModel ruleModel;
    /**
     * Set only after a successful fetch, so a failed fetch is tried again on the next call.
     */
    public static boolean loadRuleConfig;

    public void showGuideIfMatched() {
        if (loadRuleConfig) {
            return;
        }

        // Once the dialog has been shown, the rule is never fetched again.
        if (SaturnPrefs.getBoolean("key_show_wx_guide")) {
            return;
        }
        SaturnConfig saturnConfig = SaturnManager.getInstance().getConfig();
        if (saturnConfig instanceof SubscribeConfig && ((SubscribeConfig) saturnConfig).enableSearch) {
            try {
                // If this throws, loadRuleConfig stays false and ruleModel keeps its previous
                // value.
                ruleModel = new UserApi().getUninstallPopConfig();
                loadRuleConfig = true;
            } catch (Exception e) {
                SaturnLog.logException(e);
            }
        }
    }

    public void onTopicDetailViewed(long topicId, @Nullable Integer topicType, @Nullable String title, @Nullable String content, @NotNull List<? extends TagDetailJsonData> tagIdList) {
        if (SaturnPrefs.getBoolean("key_show_wx_guide")) {
            return;
        }

        WXGuideRuleModel model = getRuleModel();
        if (model == null) {
            return;
        }

        if (!matchesTopicType(model, topicType)) {
            return;
        }
        // Keyword and tag matches are alternatives, but the topic-type check above must pass in
        // both cases.
        if (!matchesKeyword(title, content, model) && !matchesTag(model, tagIdList)) {
            return;
        }

        SaturnStats.recordEvent("浏览拿本话题", new String[]{String.valueOf(topicId)});

        // Count matching detail views; the guide shows once the configured count is reached
        long viewCount = SaturnPrefs.getLongForKey("key_show_wx_topic_detailnumber") + 1;
        SaturnPrefs.putLong("key_show_wx_topic_detailnumber", viewCount);

        // The dialog fires only on the view whose count equals the rule's value. With viewCount 3,
        // the third matching detail view shows it. The persisted counter only grows, so a rule
        // value already passed is not reached again.
        if (model.getViewCount() == null || (int) viewCount != model.getViewCount()) {
            return;
        }
        showGuideDialog(topicId);
    }

    public WXGuideRuleModel getRuleModel() {
        return ruleModel;
    }

    public boolean matchesTopicType(WXGuideRuleModel model, Integer topicType) {
        // A null topicType or an empty type list never matches, whatever the rule's keywords or
        // tags.
        if (CollectionUtils.isEmpty(model.getTopicTypes()) || topicType == null) {
            return false;
        }
        for (int type : model.getTopicTypes()) {
            if (topicType != null && topicType == type) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesKeyword(String title, String content, WXGuideRuleModel model) {
        // Returns false only when both texts are empty. Otherwise each keyword is tested against
        // whichever text is non-empty, e.g. title "abc" and keyword "b" give true.
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(content)) {
            return false;
        }
        for (String keyword : model.getKeywords()) {
            if (StringUtils.isNotEmpty(title) && title.contains(keyword)) {
                return true;
            }
            if (StringUtils.isNotEmpty(content) && content.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesTag(WXGuideRuleModel model, List<? extends TagDetailJsonData> tags) {
        // Compares every rule tag ID against every topic tag, returning on the first equal pair.
        if (CollectionUtils.isEmpty(model.getTagIds()) || CollectionUtils.isEmpty(tags)) {
            return false;
        }
        for (long tagId : model.getTagIds()) {
            for (TagDetailJsonData data : tags) {
                if (data.getTagId() == tagId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike onTopicDetailViewed, this keeps no counter, so the first matching view shows the
     * dialog.
     */
    public void onTopicViewed(long topicId, @Nullable Integer topicType, @Nullable String title, @Nullable String content, @NotNull List<? extends TagDetailJsonData> tagIdList) {
        if (SaturnPrefs.getBoolean("key_show_wx_guide")) {
            return;
        }

        WXGuideRuleModel model = getRuleModel();
        if (model == null) {
            return;
        }

        if (!matchesTopicType(model, topicType)) {
            return;
        }
        if (!matchesKeyword(title, content, model) && !matchesTag(model, tagIdList)) {
            return;
        }

        showGuideDialog(topicId);
    }

    /**
     * A topic the user has just published is matched like a viewed one: the first match shows the
     * dialog.
     */
    public void onTopicPublished(long topicId, @Nullable Integer topicType, @Nullable String title, @Nullable String content, @NotNull List<? extends TagDetailJsonData> tagIdList) {
        onTopicViewed(topicId, topicType, title, content, tagIdList);
    }

    public void showGuideDialog(long topicId) {
        RedEnvelopesWeChatDialogActivity.Companion.launch();
        SaturnStats.recordEvent("红包引导弹窗展示次数", new String[]{String.valueOf(topicId)});
        // Setting the flag last means the launch and event happen first, and every later callback
        // and fetch then returns early.
        SaturnPrefs.putBoolean("key_show_wx_guide", true);
    }
}
