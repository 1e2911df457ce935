package topic.recommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.core.util.ToastUtils;
import app.saturn.api.TopicApiClient;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicAskRecommendModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

/**
 * The actions on one topic: reporting it, and the manage menu that a manager of its tag or zone
 * opens from a topic row or the topic page (ask for essence, delete).
 */
public class TopicActionHelper {
    public static final String[] REPORT_REASONS = {"广告营销", "色情低俗", "人身攻击", "虚假信息", "违法违规", "其他"};

    /**
     * Asks for a reason on the current screen, then sends the report.
     */
    public static void report(final long topicId) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("举报")
                .setItems(REPORT_REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        CallalinConfig.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new TopicApiClient().reportTopic(REPORT_REASONS[which], topicId);
                                    ToastUtils.showToast("举报成功");
                                } catch (Exception e) {
                                    ToastUtils.showToast("举报失败，请稍后再试");
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * The manage menu of a topic.
     */
    public static void showActions(Activity activity, final TopicActionParams params,
                                   TagSelectionListener tagListener, final long zoneId) {
        if (activity == null || activity.isFinishing() || params == null) {
            return;
        }
        final String[] actions = {"申请加精", "删除帖子"};
        new AlertDialog.Builder(activity)
                .setTitle("管理")
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        CallalinConfig.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (which == 0) {
                                        new TopicApiClient().submitJinghuaRequest(params.topicId, params.tagId);
                                        ToastUtils.showToast("已申请加精");
                                    } else {
                                        new TopicApiClient().deleteTopic(params.toPageLocationData(zoneId), params.topicId);
                                        ToastUtils.showToast("已删除");
                                    }
                                } catch (Exception e) {
                                    ToastUtils.showToast("操作失败，请稍后再试");
                                }
                            }
                        });
                    }
                })
                .show();
    }

    public static void open(Activity activity, TopicActionParams params, TagSelectionListener tagListener, long zoneId) {
        showActions(activity, params, tagListener, zoneId);
    }

    public static void showActionDialog(Activity activity, TopicActionParams params, TagSelectionListener tagListener, long zoneId) {
        showActions(activity, params, tagListener, zoneId);
    }

    public static void showManageDialog(Activity activity, TopicActionParams params, TagSelectionListener tagListener, long zoneId) {
        showActions(activity, params, tagListener, zoneId);
    }

    /**
     * The topic an action is on, the page it is shown on and the tag it is shown for.
     */
    public static class TopicActionParams {
        public final long topicId;
        public final PageLocation pageLocation;
        public final long tagId;

        public TopicActionParams(Object topic, PageLocation pageLocation, long tagId) {
            this.topicId = topicIdOf(topic);
            this.pageLocation = pageLocation;
            this.tagId = tagId;
        }

        public TopicActionParams(TopicListCommonViewModel model) {
            this(model.topicData, model.pageLocation, model.tagId);
        }

        public TopicActionParams(TopicAskRecommendModel model) {
            this(model.topicData, PageLocation.tagAskList, model.tagId);
        }

        public TopicActionParams(TopicDetailCommonViewModel model) {
            this(model.topicData, PageLocation.topicDetail, model.tagId);
        }

        public static long topicIdOf(Object topic) {
            if (topic instanceof TopicListJsonData) {
                return ((TopicListJsonData) topic).getTopicId();
            }
            if (topic instanceof TopicDetailJsonData) {
                return ((TopicDetailJsonData) topic).getTopicId();
            }
            return 0;
        }

        public PageLocationData toPageLocationData(long zoneId) {
            PageLocationData data = new PageLocationData(pageLocation);
            data.setLocation(pageLocation);
            PageData pageData = new PageData();
            pageData.setTopicId(topicId);
            pageData.setTagId(tagId);
            pageData.setZoneId(zoneId);
            data.setData(pageData);
            return data;
        }
    }
}
