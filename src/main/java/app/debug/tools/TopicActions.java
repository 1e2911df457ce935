package app.debug.tools;

import android.app.Activity;
import android.app.ProgressDialog;

import android.content.Intent;

import app.core.util.ToastUtils;
import app.saturn.api.TopicApiClient;
import app.topic.event.FavorEventBus;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Topic actions run from the community's menus and dialogs.
 */
public final class TopicActions {

    private TopicActions() {
    }

    /**
     * Takes the topic out of the user's favourites off the main thread, showing loadingMessage
     * over the activity meanwhile, then successMessage or failMessage as a toast.
     */
    public static void cancelFavor(final long topicId, Activity activity, String loadingMessage,
                                   final String successMessage, final String failMessage) {
        final ProgressDialog dialog = ProgressDialogHelper.showProgress(activity, loadingMessage);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    new TopicApiClient().cancelFavor(topicId);
                    success = true;
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    success = false;
                }
                final boolean done = success;
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showToast(done ? successMessage : failMessage);
                        // The pages showing the topic hear the change and update their favor state.
                        if (done) {
                            FavorEventBus.post(topicId, false);
                        }
                    }
                });
            }
        });
    }

    /**
     * The page of a post laid out in HTML: the topic template of HtmlTemplate with the post's
     * attribute bits, type, whether its pictures open on a tap, and its HTML content put in its
     * places; the content alone when the template could not be read.
     */
    public static String buildTopicHtml(int topicAttr, int topicType, String content, boolean imageClickable) {
        String body = content == null ? "" : content;
        String template = HtmlTemplate.getInstance().getHtml();
        if (template == null || template.length() == 0) {
            return body;
        }
        return template.replace("{{attr}}", String.valueOf(topicAttr))
                .replace("{{type}}", String.valueOf(topicType))
                .replace("{{imageClickable}}", String.valueOf(imageClickable))
                .replace("{{content}}", body);
    }

    /**
     * Favors the topic from its detail menu.
     */
    public static void favor(long topicId) {
        favorWithLoading(topicId, "收藏中...", "收藏成功", "收藏失败");
    }

    /**
     * Adds the topic to the user's favourites (follows it) off the main thread, showing
     * loadingMessage over the current activity meanwhile, then successMessage or failMessage as a
     * toast; on success the pages showing the topic hear the favor event.
     */
    public static void favorWithLoading(final long topicId, String loadingMessage,
                                        final String successMessage, final String failMessage) {
        Activity activity = CallalinConfig.getCurrentActivity();
        final ProgressDialog dialog = activity == null ? null : ProgressDialogHelper.showProgress(activity, loadingMessage);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    new TopicApiClient().addFavor(topicId);
                    success = true;
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    success = false;
                }
                final boolean done = success;
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showToast(done ? successMessage : failMessage);
                        if (done) {
                            FavorEventBus.post(topicId, true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Deletes the user's topic off the main thread; on success the lists showing it hear the
     * topic-deleted broadcast with its id.
     */
    public static void deleteTopic(final long topicId) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    PageData pageData = new PageData();
                    pageData.setTopicId(topicId);
                    PageLocationData location = new PageLocationData(PageLocation.topicDetail);
                    location.setData(pageData);
                    new TopicApiClient().deleteTopic(location, topicId);
                    success = true;
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    success = false;
                }
                final boolean done = success;
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!done) {
                            ToastUtils.showToast("删除失败");
                            return;
                        }
                        Intent intent = new Intent("cn.callalin.android.saturn_ACTION_TOPIC_DELETED");
                        intent.putExtra("__topic_id__", topicId);
                        // The topic lists hear it in-app, the user center as a system broadcast.
                        CallalinConfig.getLocalBroadcastManager().sendBroadcast(intent);
                        CallalinConfig.getContext().sendBroadcast(intent);
                        ToastUtils.showToast("删除成功");
                    }
                });
            }
        });
    }

    /** Copies the stream to the end, closing either side afterwards when asked to. */
    public static long copyStream(InputStream in, OutputStream out, boolean closeIn, boolean closeOut) throws IOException {
        try {
            return DisplayUtils.copy(in, out);
        } finally {
            if (closeIn) {
                DisplayUtils.closeQuietly(in);
            }
            if (closeOut) {
                DisplayUtils.closeQuietly(out);
            }
        }
    }
}
