package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.common.CommentConfig;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * An ad row of a comment list, with the options it was loaded with.
 */
public class CommentAdModel extends CommentBaseModel {
    public Ad ad;
    public CommentConfig commentConfig;
    public AdOptions options;
    public int position;

    public CommentAdModel() {
    }

    public CommentAdModel(CommentConfig commentConfig, Ad ad, AdOptions options, int position) {
        this.commentConfig = commentConfig;
        this.ad = ad;
        this.options = options;
        this.position = position;
    }

    public Ad getAd() {
        return ad;
    }

    public AdOptions getAdOptions() {
        return options;
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_AD;
    }
}
