package cn.callalin.android.comment.common;

import cn.callalin.android.comment.reform.mvp.view.CommentStyle;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import comment.core.CommentManager;

/**
 * The comments of one topic at one place (placeToken), and how its list behaves: its style,
 * whether featured comments list and take replies, whether a zan can be taken back, the author
 * of the topic, and the options of the ads in the detail list (null: none).
 */
public class CommentConfig implements java.io.Serializable {
    public String topic;
    public String placeToken;
    public CommentStyle commentStyle;
    public boolean listJinghuaReply = true;
    public boolean canReplyJinghua = true;
    public boolean enableCancelZan = true;
    public String authorId;
    public transient AdOptions detailAdOptions;

    public CommentConfig() {
    }

    public CommentConfig(String placeToken, String topic) {
        this.placeToken = placeToken;
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public String getPlaceToken() {
        return placeToken;
    }

    /** The list's own style, else the comment module's. */
    public CommentStyle getCommentStyle() {
        return commentStyle != null ? commentStyle : CommentManager.getInstance().getCommentStyle();
    }

    public void setCommentStyle(CommentStyle commentStyle) {
        this.commentStyle = commentStyle;
    }

    public boolean isListJinghuaReply() {
        return listJinghuaReply;
    }

    public boolean isCanReplyJinghua() {
        return canReplyJinghua;
    }

    public boolean isEnableCancelZan() {
        return enableCancelZan;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public AdOptions getDetailAdOptions() {
        return detailAdOptions;
    }

    public void setDetailAdOptions(AdOptions detailAdOptions) {
        this.detailAdOptions = detailAdOptions;
    }
}
