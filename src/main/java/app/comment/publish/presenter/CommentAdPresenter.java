/*
 * Binds the ad slot placed between comments. When the model carries a non-empty ad list, it asks
 * the shared AdLoader to load into the view's ad container, and remembers the bound ad so that
 * rebinding the same one skips a reload. When the comment config has a style, it also tints the
 * divider and background and passes a UI config built from that style to the model's ad options.
 * release() drops the remembered ad, so the next bind loads again.
 */
package app.comment.publish.presenter;

import ad.facade.AdLoader;
import ad.flow.adapter.CommentAdUiConfig;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.comment.reform.mvp.model.CommentAdModel;
import cn.callalin.android.comment.reform.mvp.view.CommentAdView;
import cn.callalin.android.comment.reform.mvp.view.CommentStyle;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * 评论中间的广告位
 */

public class CommentAdPresenter extends BasePresenter2<CommentAdView, CommentAdModel> {

    /**
     * Ad from the last bind; compared on rebind to decide whether to load again, and cleared by
     * release().
     */
    public Ad ad;

    public CommentAdPresenter(CommentAdView view) {
        super(view);
    }


    @Override
    public void release() {
        super.release();
        ad =null;
    }

    @Override
    public void bind(CommentAdModel model) {



        if (model.getAd() != null && model.getAd().getList() != null && model.getAd().getList().size() != 0) {
            // Reloads on the first bind, or when the first list element is a different object; the
            // comparison is by reference, not equals, so a rebind with the same element object
            // loads nothing.
            if(ad == null || ad!= null && ad.getList().get(0) != model.getAd().getList().get(0)){
                AdLoader.getInstance().loadAd(view.adView, model.getAd(), model.getAdOptions(), null);
            }
            ad =  model.getAd();
            final CommentStyle style = model.getCommentConfig().getCommentStyle();
            if (style != null) {

                view.divider.setBackgroundColor(style.commentItemDividerColor);

                // The getters read the style each time they are called, so they track this bind's
                // style; the placeholder colour is fixed at 0.
                CommentAdUiConfig commentAdUiConfig = new CommentAdUiConfig() {
                    @Override
                    public int getImageCoverColor() {
                        return style.imageCoverColor;
                    }

                    @Override
                    public int getUserNameColor() {
                        return style.commentUserNameTextColor;
                    }

                    @Override
                    public int getZanTextColor() {
                        return style.commentZanTextColor;
                    }

                    @Override
                    public int getContentTextColor() {
                        return style.commentContentTextColor;
                    }

                    @Override
                    public int getItemBackgroundColor() {
                        return style.commentItemBackgroundColor;
                    }

                    @Override
                    public int getPlaceholderColor() {
                        return 0;
                    }
                };

                model.getAdOptions().setUIConfig(commentAdUiConfig);

                view.getView().setBackgroundColor(style.commentItemBackgroundColor);
            }
        }


    }


}
