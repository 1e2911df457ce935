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
 * show, and the messages of each load that failed. The home page names some of them otherwise (the topics
 * onTopicRecommendationLoaded, the labels onLabelListLoaded, the brands' error showToast, the interested cars'
 * error showMessage, the hot stages' error showError); each implementer overrides the names it uses.
 */
public interface CarListView extends BaseView {
    void onCarsLoaded(List<CarInfo> cars);

    void onCarsAppended(List<CarInfo> cars);

    default void onCarsAppendedError(String message) {
        showMessage(message);
    }

    void onCarBrandsLoaded(List<CarBrandInfo> brands);

    void onCarSerialStatsLoaded(List<CarSerialStats> serialStats);

    void onGoldMedalMerchantsLoaded(List<GoldMedalMerchantEntity> merchants);

    void onHotStagesLoaded(HotStages hotStages);

    default void showHotStagesError(String message) {
        showError(message);
    }

    void onBrowseHistoryLoaded(BrowseHistory browseHistory);

    default void onInterestedCarsLoaded(TopicRecommendListHolder interestedCars) {
        onTopicRecommendationLoaded(interestedCars);
    }

    default void onTopicRecommendationLoaded(TopicRecommendListHolder topics) {
    }

    default void onAddClueSuccess(ObjectListHolder2 data) {
        onLabelListLoaded(data);
    }

    default void onLabelListLoaded(ObjectListHolder2 labelList) {
    }

    void showLoading(String message);

    void showError(String message);

    void showNotice(String message);

    default void showEmpty(String message) {
        showToast(message);
    }

    default void showToast(String message) {
    }

    default void showMessage(String message) {
    }

    default void showInfo(String message) {
    }

    void showDialog(String message);

    void showPrompt(String message);

    void showWarning(String message);
}
