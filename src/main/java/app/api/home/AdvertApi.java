/*
 * Lists advert configs as pages of AdvertData: banners for a given label id, and popup windows
 * with no parameters. Both go through requestPageStatic with the shared cache config.
 */
package app.api.home;

import app.api.BaseApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.main.model.AdvertData;

import org.jetbrains.annotations.NotNull;

public final class AdvertApi extends BaseApi {
    @NotNull
    public final CommonPageData<AdvertData> getBannerAdverts(long labelId) throws InternalException, ApiException, HttpException {
        return requestPageStatic(this, "/api/open/config/list-banner.htm?labelId=" + labelId, AdvertData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }

    @NotNull
    public final CommonPageData<AdvertData> getPopupAdverts() throws InternalException, ApiException, HttpException {
        // Unlike the banner call, this takes no label id, so every caller sends the same request.
        return requestPageStatic(this, "/api/open/config/list-popup-window.htm", AdvertData.class, CacheConfigs.getCacheConfigStatic(Companion));
    }
}
