/*
 * Serializable bundle of colors, alphas, a divider flag and two image resource ids used to theme
 * comment items. fromStyle reads them once from a style resource through the comment_item_style
 * styleable and recycles the TypedArray. copy makes an independent duplicate field by field, so a
 * caller can change one without touching the other. The two background helpers turn pairs of
 * normal and pressed colors into selector drawables.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.StyleRes;

import app.cache.weak.KeyboardUtils;

import cn.callalin.android.core.config.CallalinConfig;

import comment.android.mucang.cn.comment_core.R;

import java.io.Serializable;

public class CommentStyle implements Serializable {

    /**
     * Color fields hold packed ARGB ints as returned by TypedArray.getColor, not color resource
     * ids.
     */
    public int imageCoverColor;
    public int commentUserNameTextColor;
    public int commentZanTextColor;
    public int commentZanedTextColor;
    public int commentSubTitleTextColor;
    public int commentContentTextColor;
    public int commentNavDividerColor;

    /**
     * A field ending in Pressed is the touched state of the color before it.
     * getCommentItemBackground and allReplyBackground each combine one such pair into a drawable.
     */
    public int replyBackgroundColor;
    public int replyBackgroundColorPressed;
    public int allReplyTextColor;
    public int allReplyBackgroundColor;
    public int allReplyBackgroundColorPressed;
    public int commentItemBackgroundColor;
    public int commentItemBackgroundColorPressed;
    public int commentItemDividerColor;

    public int commentDetailMessageIconFilterColor;
    public int commentDetailBackImageFilterColor;
    public int commentDetailTitleBackgroundColor;
    public int commentDetailTitleTextColor;
    public int commentReplyNameColor;//评论回复中用户名的颜色

    /**
     * Read with getFloat, so the style supplies plain numbers here rather than colors.
     */
    public float commentJinghuaIconAlpha;
    public float commentZanViewAlpha;

    public boolean commentShowFirstDivider;

    public int zanedImageId; // 点赞后的图片
    public int zanImageId;   // 点赞图标

    /**
     * Reads every attribute from styleId through the CallalinConfig context. A color missing from
     * the style becomes 0, which is fully transparent. A missing image attribute gives id 0,
     * meaning no resource.
     */
    public static CommentStyle fromStyle(@StyleRes int styleId) {
        // obtainStyledAttributes with a style id reads that style's values for the
        // comment_item_style attribute set. The array is recycled only after the last read, just
        // before returning.
        TypedArray typedArray = CallalinConfig.getContext().obtainStyledAttributes(styleId,
                R.styleable.comment_item_style);

        CommentStyle commentStyle = new CommentStyle() {
        };
        commentStyle.imageCoverColor = typedArray
                .getColor(R.styleable.comment_item_style_imageCoverColor, 0);
        commentStyle.commentUserNameTextColor = typedArray
                .getColor(R.styleable.comment_item_style_commentUserNameTextColor, 0);
        commentStyle.commentZanTextColor = typedArray
                .getColor(R.styleable.comment_item_style_commentZanTextColor, 0);
        commentStyle.commentZanedTextColor = typedArray
                .getColor(R.styleable.comment_item_style_commentZanedTextColor, 0);
        commentStyle.commentSubTitleTextColor = typedArray
                .getColor(R.styleable.comment_item_style_commentSubTitleTextColor, 0);
        commentStyle.commentContentTextColor = typedArray
                .getColor(R.styleable.comment_item_style_commentContentTextColor, 0);
        commentStyle.replyBackgroundColor = typedArray
                .getColor(R.styleable.comment_item_style_replyBackgroundColor, 0);
        commentStyle.replyBackgroundColorPressed = typedArray
                .getColor(R.styleable.comment_item_style_replyBackgroundColorPressed, 0);
        commentStyle.allReplyTextColor = typedArray
                .getColor(R.styleable.comment_item_style_allReplyTextColor, 0);
        commentStyle.allReplyBackgroundColor = typedArray
                .getColor(R.styleable.comment_item_style_allReplyBackgroundColor, 0);
        commentStyle.allReplyBackgroundColorPressed = typedArray
                .getColor(R.styleable.comment_item_style_allReplyBackgroundColorPressed, 0);
        commentStyle.commentItemBackgroundColor = typedArray
                .getColor(R.styleable.comment_item_style_commentItemBackgroundColor, 0);
        commentStyle.commentItemBackgroundColorPressed = typedArray
                .getColor(R.styleable.comment_item_style_commentItemBackgroundColorPressed, 0);
        commentStyle.commentItemDividerColor = typedArray
                .getColor(R.styleable.comment_item_style_commentItemDividerColor, 0);
        commentStyle.commentDetailMessageIconFilterColor = typedArray
                .getColor(R.styleable.comment_item_style_commentDetailMessageIconFilterColor, 0);
        commentStyle.commentJinghuaIconAlpha = typedArray
                .getFloat(R.styleable.comment_item_style_commentJinghuaIconAlpha, 0);
        // getBoolean yields false when the attribute is absent, so the flag stays off unless the
        // style sets it.
        commentStyle.commentShowFirstDivider = typedArray
                .getBoolean(R.styleable.comment_item_style_commentShowFirstDivider, false);
        // Defaults to 1 here, unlike the 0 used for commentJinghuaIconAlpha above, so an unset
        // style leaves this alpha fully opaque.
        commentStyle.commentZanViewAlpha = typedArray
                .getFloat(R.styleable.comment_item_style_commentZanViewAlpha, 1);
        commentStyle.commentDetailTitleBackgroundColor = typedArray
                .getColor(R.styleable.comment_item_style_commentDetailTitleBackgroundColor, 0);
        commentStyle.commentDetailTitleTextColor = typedArray
                .getColor(R.styleable.comment_item_style_commentDetailTitleTextColor, 0);
        commentStyle.commentDetailBackImageFilterColor = typedArray
                .getColor(R.styleable.comment_item_style_commentDetailBackImageFilterColor, 0);
        commentStyle.commentReplyNameColor = typedArray
                .getColor(R.styleable.comment_item_style_commentReplyNameColor, 0);
        commentStyle.commentNavDividerColor = typedArray
                .getColor(R.styleable.comment_item_style_commentNavDividerColor, 0);

        // getResourceId returns the referenced image's id without loading it, so the style only
        // has to name the image.
        commentStyle.zanedImageId = typedArray.getResourceId(R.styleable.comment_item_style_zanedImage, 0);
        commentStyle.zanImageId = typedArray.getResourceId(R.styleable.comment_item_style_zanImage, 0);
        typedArray.recycle();
        return commentStyle;
    }

    /**
     * Copies every field by hand. A field added to the class must be added here and in fromStyle,
     * or copies will silently carry its Java default. All fields are primitives, so the copy
     * shares nothing with the original.
     */
    public CommentStyle copy() {
        CommentStyle commentStyle = new CommentStyle();
        commentStyle.imageCoverColor = imageCoverColor;
        commentStyle.commentUserNameTextColor = commentUserNameTextColor;
        commentStyle.commentZanTextColor = commentZanTextColor;
        commentStyle.commentZanedTextColor = commentZanedTextColor;
        commentStyle.commentSubTitleTextColor = commentSubTitleTextColor;
        commentStyle.commentContentTextColor = commentContentTextColor;
        commentStyle.replyBackgroundColor = replyBackgroundColor;
        commentStyle.replyBackgroundColorPressed = replyBackgroundColorPressed;
        commentStyle.allReplyTextColor = allReplyTextColor;
        commentStyle.allReplyBackgroundColor = allReplyBackgroundColor;
        commentStyle.allReplyBackgroundColorPressed = allReplyBackgroundColorPressed;
        commentStyle.commentItemBackgroundColor = commentItemBackgroundColor;
        commentStyle.commentItemBackgroundColorPressed = commentItemBackgroundColorPressed;
        commentStyle.commentItemDividerColor = commentItemDividerColor;
        commentStyle.commentDetailMessageIconFilterColor = commentDetailMessageIconFilterColor;
        commentStyle.commentJinghuaIconAlpha = commentJinghuaIconAlpha;
        commentStyle.commentShowFirstDivider = commentShowFirstDivider;
        commentStyle.commentZanViewAlpha = commentZanViewAlpha;
        commentStyle.commentDetailTitleBackgroundColor = commentDetailTitleBackgroundColor;
        commentStyle.commentDetailTitleTextColor = commentDetailTitleTextColor;
        commentStyle.commentDetailBackImageFilterColor = commentDetailBackImageFilterColor;
        commentStyle.commentReplyNameColor = commentReplyNameColor;
        commentStyle.commentNavDividerColor = commentNavDividerColor;

        commentStyle.zanedImageId = zanedImageId;
        commentStyle.zanImageId = zanImageId;
        return commentStyle;
    }

    public Drawable getCommentItemBackground() {
        // Reads both fields at call time, so a color changed after fromStyle shows up in the next
        // drawable returned.
        return KeyboardUtils.getSelectorDrawable(commentItemBackgroundColor, commentItemBackgroundColorPressed);
    }

    public Drawable allReplyBackground() {
        // Same as getCommentItemBackground, but built from the all-replies color pair.
        return KeyboardUtils.getSelectorDrawable(allReplyBackgroundColor, allReplyBackgroundColorPressed);
    }
}
