/*
 * Receives the outcome of a subscription-channel page load: either the data and ad lists with
 * their page number, or the exception with the page that failed.
 */
package app.subscribe.channel;

import cn.callalin.android.qichetoutiao.lib.advert.AdEntity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.home.SubscribeDataListEntity;

import java.util.List;

public interface SubscribeDataCallback {

    void onDataLoaded(List<SubscribeDataListEntity> dataList, List<AdEntity> adList, int page);

    void onLoadError(Exception e, int page);
}
