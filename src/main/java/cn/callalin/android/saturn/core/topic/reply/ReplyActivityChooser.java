/*
 * Opens the reply screens for a topic. It puts a serializable ReplyParams into the intent under
 * "__reply_params__" and picks the target activity from the topic type. Each launch falls back to
 * the current foreground activity when none is given, and gives up if there is still none. A
 * launch is started for a result only when the params hold a positive request code, and the
 * transition animation is always turned off. createReplyIntent also records one tracker event for
 * the topic type, plus a general interaction event.
 */
package cn.callalin.android.saturn.core.topic.reply;

import android.app.Activity;
import android.content.Intent;

import app.saturn.support.TagEventTracker;
import app.debug.tools.StatusCodes;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.owners.reply.answer.OwnerReplyTopicActivity;

import java.io.Serializable;

public class ReplyActivityChooser {

    /**
     * Goes through startReply with the current foreground activity, so the screen still depends on
     * the topic type. The comment id and insert-before text go into the params.
     */
    @Deprecated
    public static void openReplyWithInsert(String title, String contentTextHint, String contentInsertBefore,
                                           long topicId, int topicType, long commentId) {
        ReplyParams params = new ReplyParams(topicId, topicType);
        params.setContentTextHint(contentTextHint);
        params.setTitle(title);
        params.setContentInsertBefore(contentInsertBefore);
        params.setCommentId(commentId);
        startReply(CallalinConfig.getCurrentActivity(), params);
    }

    /**
     * Same as openReplyWithInsert with no text inserted before the content.
     */
    @Deprecated
    public static void openReply(String title, String contentTextHint,
                                 long topicId, int topicType, long commentId) {
        openReplyWithInsert(title, contentTextHint, null, topicId, topicType, commentId);
    }

    /**
     * Launches exactly like startReply, except that the target is always OwnerReplyTopicActivity
     * and no tracker events are recorded.
     */
    public static void openOwnerReply(Activity activity, ReplyParams params) {
        if (activity == null) {
            activity = CallalinConfig.getCurrentActivity();
        }

        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, OwnerReplyTopicActivity.class);
        intent.putExtra("__reply_params__", params);
        // A request code of 0, the default, or a negative one starts the screen without expecting
        // a result.
        if (params.getRequestCode() > 0) {
            activity.startActivityForResult(intent, params.getRequestCode());
        } else {
            activity.startActivity(intent);
        }
        // Passing 0 for both animations turns off the enter and exit transitions.
        activity.overridePendingTransition(0, 0);
    }



    /**
     * 话题回复
     *
     * @param activity 上下文对象
     * @param params   回复参数
     */
    public static void startReply(Activity activity, ReplyParams params) {
        if (activity == null) {
            activity = CallalinConfig.getCurrentActivity();
        }
        if (activity == null) {
            return;
        }
        Intent intent = createReplyIntent(activity, params.getTopicType());
        intent.putExtra("__reply_params__", params);
        if (params.getRequestCode() > 0) {
            activity.startActivityForResult(intent, params.getRequestCode());
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(0, 0);
    }

    /** Opens the reply screen of the topic, as startReply does. */
    public static void start(Activity activity, ReplyParams params) {
        startReply(activity, params);
    }

    /**
     * Opens the reply screen for an append to the topic; the params carry the append flag the
     * screen reads.
     */
    public static void startAppend(Activity activity, ReplyParams params) {
        startReply(activity, params);
    }

    /**
     * Only the type that StatusCodes.isType102 accepts gets the car-selecting reply screen; every
     * other type, and any unknown one, gets ReplyTopicLayoutActivity.
     */
    public static Intent createReplyIntent(Activity activity, int topicType) {
        Intent intent;
        if (StatusCodes.isType102(topicType)) {
            intent = new Intent(activity, ReplySelectCarHelpTopicActivity.class);
        } else {
            intent = new Intent(activity, ReplyTopicLayoutActivity.class);
        }
        // At most one type-specific event is recorded, taken from the first check that matches.
        // This first check widens the type to long for isCode100.
        if (StatusCodes.isCode100((long) topicType)) {
            TagEventTracker.onEvent("评论普通帖");
        } else if (StatusCodes.isType105(topicType)) {
            TagEventTracker.onEvent("评论问答帖");
        } else if (StatusCodes.isType107(topicType)) {
            TagEventTracker.onEvent("评论许愿帖");
        } else if (StatusCodes.isType103(topicType)) {
            TagEventTracker.onEvent("评论PK帖");
        } else if (StatusCodes.isType102(topicType)) {
            TagEventTracker.onEvent("评论求助帖");
        }
        // This event is recorded on every call, even when no type-specific event matched.
        TagEventTracker.onEvent("所有互动");
        return intent;
    }

    /**
     * Carries everything a reply screen needs. It is Serializable so it can ride in an intent
     * extra and in the saved-instance bundle. The fields are public and also have getters and
     * setters.
     */
    public static class ReplyParams implements Serializable{
        public long topicId;
        public int topicType;
        public long commentId;
        public String contentTextHint;
        public String contentText;
        public String contentInsertBefore;
        /**
         * The title, empty-content toast and publishing warning have defaults; callers such as
         * PublishAppendTopicActivity.startAppend override them through the setters.
         */
        public String title = "回复楼主";
        public String emptyToastText = "内容不能为空";
        /**
         * Left at 0, this makes the launch methods call startActivity rather than
         * startActivityForResult.
         */
        public int requestCode;
        public String publishingWarningTipText = "回复发表中，请稍后再试。";
        /**
         * Passed to DraftDb when the draft is loaded, so drafts for appends and for plain replies
         * on the same topic are kept apart.
         */
        public boolean isAppend;
        public boolean hostReply;

        public long getCommentId() {
            return commentId;
        }

        public String getContentInsertBefore() {
            return contentInsertBefore;
        }

        public String getContentText() {
            return contentText;
        }

        public String getContentTextHint() {
            return contentTextHint;
        }

        public String getEmptyToastText() {
            return emptyToastText;
        }

        public String getPublishingWarningTipText() {
            return publishingWarningTipText;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public String getTitle() {
            return title;
        }

        public long getTopicId() {
            return topicId;
        }

        public int getTopicType() {
            return topicType;
        }

        public boolean isAppend() {
            return isAppend;
        }

        public boolean isHostReply() {
            return hostReply;
        }

        public void setAppend(boolean append) {
            isAppend = append;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        public void setContentInsertBefore(String contentInsertBefore) {
            this.contentInsertBefore = contentInsertBefore;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        public void setContentTextHint(String contentTextHint) {
            this.contentTextHint = contentTextHint;
        }

        public void setEmptyToastText(String emptyToastText) {
            this.emptyToastText = emptyToastText;
        }

        public void setHostReply(boolean hostReply) {
            this.hostReply = hostReply;
        }

        public void setPublishingWarningTipText(String publishingWarningTipText) {
            this.publishingWarningTipText = publishingWarningTipText;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopicId(long topicId) {
            this.topicId = topicId;
        }

        public void setTopicType(int topicType) {
            this.topicType = topicType;
        }

        /**
         * Only the topic id and type are required; the comment id starts at 0 and the text fields
         * start as null.
         */
        public ReplyParams(long topicId, int topicType) {
            this.topicId = topicId;
            this.topicType = topicType;
        }
    }

}
