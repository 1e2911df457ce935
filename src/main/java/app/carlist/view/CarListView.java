package app.carlist.view;

import java.util.List;

import app.carlist.model.ObjectListHolder2;
import app.carlist.model.TopicRecommendListHolder;
import app.core.base.view.BaseView;
import cn.callalin.drunkremind.android.lib.model.entity.BrowseHistory;
import cn.callalin.drunkremind.android.lib.model.entity.HotStages;
import cn.callalin.drunkremind.android.model.CarBrandInfo;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.CarSerialStats;
import cn.callalin.drunkremind.android.model.GoldMedalMerchantEntity;

/**
 * The car home page and the favorites: the blocks of cars, brands, series, dealers and history they
 * show, and the messages of each load that failed.
 */
public interface CarListView extends BaseView {
    void onCarsLoaded(List<CarInfo> cars);

    void onCarsAppended(List<CarInfo> cars);

    void onCarsAppendedError(String message);

    void onCarBrandsLoaded(List<CarBrandInfo> brands);

    void onCarSerialStatsLoaded(List<CarSerialStats> serialStats);

    void onGoldMedalMerchantsLoaded(List<GoldMedalMerchantEntity> merchants);

    void onHotStagesLoaded(HotStages hotStages);

    void showHotStagesError(String message);

    void onBrowseHistoryLoaded(BrowseHistory browseHistory);

    void onInterestedCarsLoaded(TopicRecommendListHolder interestedCars);

    void onAddClueSuccess(ObjectListHolder2 data);

    void showLoading(String message);

    void showError(String message);

    void showNotice(String message);

    void showEmpty(String message);

    void showDialog(String message);

    void showPrompt(String message);

    void showWarning(String message);
}
