/*
 * Loads the home header entries for a category and, for category 200, merges ad entries in front
 * of them. request fetches the entries through HomeEntranceApi with the provider's city code and
 * asks buildAdHeaders for ad entries. It then writes the merged list back into the holder, and
 * onApiSuccess hands a holder to the host fragment's bindHomeHeader. The city code provider is
 * optional and may be null.
 */
package app.news.category;

import app.ad.display.AdItemWrapper;
import ad.facade.AdLoader;
import app.article.api.HomeEntranceApi;
import app.core.httpclient.task.ApiTask;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderHolderEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.AdItemImages;

import java.util.ArrayList;
import java.util.List;

public class HeaderEntryLoader extends ApiTask<CategoryNewsFragment, HomeHeaderHolderEntity> {
    public long categoryId;
    public CityCodeProvider cityProvider;

    public HeaderEntryLoader(CategoryNewsFragment host, long categoryId, CityCodeProvider cityProvider) {
        super(host);
        this.categoryId = categoryId;
        this.cityProvider = cityProvider;
    }

    @Override
    public void onApiSuccess(HomeHeaderHolderEntity holderEntity) {
        get().bindHomeHeader(holderEntity);
    }

    /**
     * Returns an empty list for any category other than 200 and whenever loading fails. Each ad
     * handler becomes an h5 entry with isAd set, the handler kept in tag and its action text used
     * as the url.
     */
    public final List<HomeHeaderEntity> buildAdHeaders() {
        List<HomeHeaderEntity> entities = new ArrayList();
        if (categoryId == 200L) {
            AdOptions.Builder builder = new AdOptions.Builder(346);
            if (cityProvider != null && StringUtils.isNotEmpty(cityProvider.getCityCode())) {
                builder.addExtra("cityCode", cityProvider.getCityCode());
            }
            try {
                AdLoader.AdResult result = AdLoader.getInstance().loadAdSync(builder.build());
                if (result != null && CollectionUtils.isNotEmpty(result.getAdItemHandlers())) {
                    for (int i = 0; i < result.getAdItemHandlers().size(); i++) {
                        AdItemWrapper adItem = (AdItemHandler) result.getAdItemHandlers().get(i);
                        HomeHeaderEntity headerEntity = new HomeHeaderEntity();
                        headerEntity.title = adItem.getContentTitle();
                        headerEntity.url = adItem.getActionText();
                        headerEntity.type = "h5";
                        headerEntity.tag = adItem;
                        headerEntity.isAd = true;
                        headerEntity.imageUrl = adItem.getCachedIconUrl();
                        // When the ad has no cached icon URL, the image of its first picture is
                        // used instead. If there is neither, the icon value is kept as returned.
                        if (StringUtils.isEmpty(headerEntity.imageUrl) && CollectionUtils.isNotEmpty(adItem.getImages())) {
                            headerEntity.imageUrl = ((AdItemImages) adItem.getImages().get(0)).getImage();
                        }
                        entities.add(headerEntity);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return entities;
    }

    @Override
    public HomeHeaderHolderEntity request() throws Exception {
        String cityCode = null;
        if (cityProvider != null) {
            cityCode = cityProvider.getCityCode();
        }
        HomeHeaderHolderEntity holderEntity = new HomeEntranceApi().loadHomeEntrance(categoryId, cityCode);
        if (holderEntity != null) {
            List<HomeHeaderEntity> headerEntities = holderEntity.itemList;
            List<HomeHeaderEntity> adEntities = buildAdHeaders();
            // ads go first; at most five entries are kept
            if (CollectionUtils.isNotEmpty(adEntities)) {
                // Five or more ads replace the fetched entries entirely, and all of them are kept;
                // for instance, seven ads give seven entries.
                if (adEntities.size() >= 5) {
                    headerEntities = adEntities;
                } else {
                    if (headerEntities != null) {
                        // Inserting from the last ad backwards at index 0 keeps the ads in their
                        // own order. For example, three ads and four entries give the three ads
                        // followed by the first two entries. If the fetched list is null, fewer
                        // than five ads are dropped.
                        for (int i = adEntities.size() - 1; i >= 0; i--) {
                            headerEntities.add(0, adEntities.get(i));
                        }
                        if (headerEntities.size() > 5) {
                            // subList returns a view over the first five entries of the merged
                            // list rather than a separate list.
                            headerEntities = headerEntities.subList(0, 5);
                        }
                    }
                }
            }
            holderEntity.itemList = headerEntities;
            return holderEntity;
        }
        return holderEntity;
    }

    public interface CityCodeProvider {
        String getCityCode();
    }
}
