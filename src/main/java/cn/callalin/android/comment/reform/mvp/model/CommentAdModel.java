package cn.callalin.android.comment.reform.mvp.model;

public class CommentAdModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public cn.callalin.android.sdk.advert.bean.Ad ad;
    public Object adOptions;
    public Object commentConfig;
    public cn.callalin.android.sdk.advert.ad.AdOptions options;

    public CommentAdModel() {
    }

    public CommentAdModel(Object commentConfig, cn.callalin.android.sdk.advert.bean.Ad ad, cn.callalin.android.sdk.advert.ad.AdOptions options, int arg3) {
        this.commentConfig = commentConfig;
        this.ad = ad;
        this.options = options;
    }

    public cn.callalin.android.sdk.advert.bean.Ad getAd() {
        return ad;
    }

    public Object getAdOptions() {
        return adOptions;
    }

    public Object getCommentConfig() {
        return commentConfig;
    }
}
