/*
 * Builds a short browse-history summary from the entries BrowseHistorySync holds, keeping at most
 * three entries, one per car series, in stored order. The kept entries are converted to CarInfo.
 * The work runs on the IO scheduler each time the Observable is subscribed, and the BrowseHistory
 * is delivered on the Android main thread.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.model.entity.BrowseHistory;
import cn.callalin.drunkremind.android.model.CarBrowseHistoryEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.favorite.sync.BrowseHistorySync;
import app.core.util.CollectionUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BrowseHistorySourceImpl implements BrowseHistorySource {

    @Override
    public Observable<BrowseHistory> loadBrowseHistory() {
        return Observable.fromCallable(new Callable<BrowseHistory>() {
            @Override
            public BrowseHistory call() throws Exception {
                List<CarInfo> carItemList = new ArrayList<>();
                List<CarBrowseHistoryEntity> carBrowseHistoryList = BrowseHistorySync.getInstance().loadBrowseHistory();
                List<CarBrowseHistoryEntity> filterCarBrowseHistoryList = new ArrayList<>();
                // This flag lives across outer iterations. It is set when the current entry's
                // series already appears in the kept list and must be cleared again afterwards.
                boolean isSameSeries = false;
                // 按车系去重，同一车系只保留最先出现的一条，最多取 3 条
                for (CarBrowseHistoryEntity carHistualItem : carBrowseHistoryList) {
                    for (CarBrowseHistoryEntity filterBrowseHistualItem : filterCarBrowseHistoryList) {
                        // Entries with a null series never match, so several null-series entries
                        // can all be kept. Example: series A, A, B, null, C keeps A, B and the
                        // null entry, then stops before C.
                        if (filterBrowseHistualItem.series != null && carHistualItem.series != null) {
                            if (filterBrowseHistualItem.series.equals(carHistualItem.series)) {
                                isSameSeries = true;
                                break;
                            }
                        }
                    }
                    if (!isSameSeries) {
                        filterCarBrowseHistoryList.add(carHistualItem);
                        if (filterCarBrowseHistoryList.size() == 3) {
                            break;
                        }
                    } else {
                        // Without this reset, every entry after the first duplicate would also be
                        // skipped.
                        isSameSeries = false;
                    }
                }
                if (CollectionUtils.isNotEmpty(filterCarBrowseHistoryList)) {
                    // Each kept entry is converted in order with toCarInfo(); an empty history
                    // yields a BrowseHistory with an empty list.
                    for (int i = 0; i < filterCarBrowseHistoryList.size() && i != 3; i++) {
                        carItemList.add(filterCarBrowseHistoryList.get(i).toCarInfo());
                    }
                }
                return new BrowseHistory(carItemList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
