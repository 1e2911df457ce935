package app.client.android.saturn.owners.carclub.banner;

import android.view.View;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.debug.tools.ImageLoader;
import app.ui.mvp.BasePresenter2;
import webview.router.UrlRouterHolder;

import cn.callalin.android.saturn.owners.carclub.CarClubDataModel;
import cn.callalin.android.saturn.owners.carclub.banner.BannerModel;
import cn.callalin.android.saturn.owners.carclub.banner.BannerView;

/**
 * Binds the banner row of the car club home: the first banner's picture, opening its address on
 * a click.
 */
public class CarClubBannerPresenter extends BasePresenter2<BannerView, BannerModel> {

    public CarClubBannerPresenter(BannerView view) {
        super(view);
    }

    @Override
    public void bind(BannerModel model) {
        if (model == null || !CollectionUtils.isNotEmpty(model.banners)) {
            return;
        }
        final CarClubDataModel.Banner banner = model.banners.get(0);
        ImageLoader.displayImage(view.getBannerImage(), banner.imageUrl);
        view.getBannerImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(banner.actionUrl)) {
                    UrlRouterHolder.open(banner.actionUrl);
                }
            }
        });
    }
}
