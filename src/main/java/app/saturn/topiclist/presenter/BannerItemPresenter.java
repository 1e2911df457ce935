/*
 * Shows a banner image and, when an action URL exists, makes a tap record a stats event and open
 * that URL through the URL router. A null model leaves the banner exactly as it was.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.core.util.StringUtils;
import app.debug.tools.ImageLoader;
import app.ui.mvp.BasePresenter2;
import app.saturn.stats.SaturnStats;
import webview.router.UrlRouterHolder;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.model.BannerItemViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.BannerItemView;

public class BannerItemPresenter extends BasePresenter2<BannerItemView, BannerItemViewModel> {


    public BannerItemPresenter(BannerItemView bannerItemView) {
        super(bannerItemView);
    }

    @Override
    public void bind(final BannerItemViewModel model) {
        if (model != null) {
            // The divider colour resource is the placeholder while the image loads.
            ImageLoader.displayImageWithSize(view.getBannerView(),
                    model.bannerUrl,
                    R.color.saturn__default_divider_color);
            // With an empty action URL any listener the banner already had is cleared.
            if (StringUtils.isNotEmpty(model.actionUrl)) {
                view.getBannerView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stats errors are caught and printed, so the URL below is opened even
                        // when recording fails.
                        try {
                            // The stats event is sent only when the banner belongs to a tag. It
                            // carries that tag's id and type.
                            if (model.tagDetailJsonData != null) {
                                SaturnStats.recordEvent("标签页-点击活动banner",
                                        String.valueOf(model.tagDetailJsonData.getTagId()),
                                        String.valueOf(model.tagDetailJsonData.getTagType()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UrlRouterHolder.open(model.actionUrl);
                    }
                });
            } else {
                view.getBannerView().setOnClickListener(null);
            }
        }
    }
}
