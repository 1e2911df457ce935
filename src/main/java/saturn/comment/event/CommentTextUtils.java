package saturn.comment.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.DateUtils;
import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;
import app.saturn.api.CommentApi;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonCommentViewModel;
import cn.callalin.android.saturn.core.topic.reply.ReplyActivityChooser;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

/**
 * What the comment rows show and do besides binding: their times, the names of their stats
 * events (by the page the row is on), replying to a comment, copying its text, and the manager's
 * dialog that deletes it.
 */
public class CommentTextUtils {

    public static String formatPublishTime(long time) {
        return DateUtils.formatRelativeTime(time, System.currentTimeMillis());
    }

    public static String formatTime(long time) {
        return formatPublishTime(time);
    }

    /**
     * The row's event under the page it is on: the comment detail page, or the topic detail page.
     */
    public static String buildEventName(TopicDetailCommonCommentViewModel model, String event) {
        if (model != null && model.getItemType() == TopicItemViewModel.TopicItemType.ITEM_COMMENT_DETAIL_COMMON) {
            return "回复详情页-" + event;
        }
        return "话题详情页-" + event;
    }

    public static String getEventName(TopicDetailCommonCommentViewModel model, String event) {
        return buildEventName(model, event);
    }

    /**
     * Opens the reply page on the comment, titled with the comment's floor.
     */
    public static void replyComment(TopicDetailCommonCommentViewModel model, String floorName) {
        CommentListJsonData comment = model.getCommentListJsonData();
        int topicType = model.getTopicDetailJsonData() == null ? 0 : model.getTopicDetailJsonData().getTopicType();
        ReplyActivityChooser.ReplyParams params = new ReplyActivityChooser.ReplyParams(comment.getTopicId(), topicType);
        params.setCommentId(comment.getCommentId());
        params.setTitle(floorName == null ? "回复" : "回复" + floorName);
        if (comment.getAuthor() != null) {
            params.setContentTextHint("回复" + comment.getAuthor().getName());
        }
        ReplyActivityChooser.startReply(CallalinConfig.getCurrentActivity(), params);
    }

    public static boolean isOwnComment(TopicDetailCommonCommentViewModel model) {
        return model != null && model.getCommentListJsonData() != null && isCurrentUser(model.getCommentListJsonData().getAuthor());
    }

    public static boolean isCurrentUser(UserSimpleJsonData user) {
        AuthUser authUser = AccountManager.getInstance().getUser();
        return user != null && authUser != null && authUser.getCallalinId() != null
                && authUser.getCallalinId().equals(user.getUserId());
    }

    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("comment", text));
        }
    }

    /**
     * The manager's dialog of a comment: deleting it removes it on the server, and the comment
     * lists hear of it through the delete broadcast.
     */
    public static void showManageDialog(final TopicDetailCommonCommentViewModel model) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || model.getCommentListJsonData() == null) {
            return;
        }
        final CommentListJsonData comment = model.getCommentListJsonData();
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(comment);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void deleteComment(final CommentListJsonData comment) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new CommentApi().deleteCommentAsOwner(comment.getCommentId());
                    Intent intent = new Intent(CommentPublisher.ACTION_DELETE_COMMENT_SUCCESS);
                    intent.putExtra(CommentPublisher.EXTRA_COMMENT_ID, comment.getCommentId());
                    intent.putExtra(CommentPublisher.EXTRA_COMMENT, comment);
                    intent.putExtra(CommentPublisher.EXTRA_TOPIC_ID, comment.getTopicId());
                    LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
                    ToastUtils.showToast("删除成功");
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    ToastUtils.showToast("删除失败");
                }
            }
        });
    }
}
