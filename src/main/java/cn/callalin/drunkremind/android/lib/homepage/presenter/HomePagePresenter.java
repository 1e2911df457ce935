/*
 * Feeds the home page's sections. Each load method fetches one kind of data from its source and
 * reports success or failure through its own CarListView callbacks. Serials, brands, merchants and
 * cars are shown as rotating samples: a pick method takes a fixed number of entries starting at a
 * per-kind index and advances that index with wrap-around, so repeated calls page through the same
 * data. The serial and brand loads can reuse the cached list unless mustLoad is set, and they
 * switch to a second source when the first one errors. Every callback goes through getView(), so a
 * view must be attached when results arrive.
 */
package cn.callalin.drunkremind.android.lib.homepage.presenter;

import android.text.TextUtils;

import app.core.util.CollectionUtils;
import app.core.base.ApiObserver;
import app.carlist.model.ObjectListHolder2;
import app.carlist.model.TopicRecommendListHolder;
import app.car.remote.BrandRecommendSource;
import app.car.remote.BrandRecommendSourceImpl;
import app.car.remote.BrowseHistorySource;
import app.car.remote.BrowseHistorySourceImpl;
import app.car.remote.CarListFilterApi;
import app.car.remote.CarListFilterApiImpl;
import app.car.remote.CarListRemote;
import app.car.remote.GoldMedalMerchantApi;
import app.car.remote.GoldMedalMerchantApiImpl;
import app.car.remote.HotStagesApi;
import app.car.remote.HotStagesRepository;
import app.car.remote.InterestedCarRepository;
import app.car.remote.PriceRangeSource;
import app.car.remote.PriceRangeSourceImpl;
import app.car.remote.RecommendBrandRepository;
import app.car.remote.RecommendSeriesRepository;
import app.car.remote.SerialRecommendSourceImpl;
import app.car.remote.SerialSalesStatsApi;
import app.car.remote.TopicRecommendSource;
import app.car.remote.TopicRecommendSourceImpl;
import app.carlist.view.CarListView;
import app.favorite.sync.BrowseHistorySync;
import app.format.ListUtils;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.lib.model.entity.BrowseHistory;
import cn.callalin.drunkremind.android.lib.model.entity.HotStages;
import cn.callalin.drunkremind.android.model.CarBrandInfo;
import cn.callalin.drunkremind.android.model.CarBrowseHistoryEntity;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.CarSerialStats;
import cn.callalin.drunkremind.android.model.GoldMedalMerchantEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomePagePresenter extends BasePresenter<CarListView> {
    /**
     * Brands and serials each have two sources. The repository field is tried first and the
     * matching filter field serves as the fallback.
     */
    public PriceRangeSource labelRepository;
    public BrandRecommendSource brandFilter;
    public BrandRecommendSource brandRepository;
    public SerialSalesStatsApi serialFilter;
    public SerialSalesStatsApi serialRepository;
    public BrowseHistorySource browseHistoryRepository;
    public HotStagesApi hotStagesRepository;
    public TopicRecommendSource configRepository;
    public CarListFilterApi carRepository;
    public CarListRemote recommendRepository;
    public GoldMedalMerchantApi merchantRepository;

    /**
     * The last fetched lists. The pick methods read them, and each onSuccess replaces its list and
     * resets the matching index to 0 at the same time.
     */
    public List<CarBrandInfo> brandList;
    public List<CarSerialStats> serialList;
    /**
     * Each index marks where the next sample of its kind starts. It survives between calls and
     * wraps to 0 at the end of the list.
     */
    public int brandIndex = 0;
    public int serialIndex = 0;
    public int carIndex = 0;
    public int merchantIndex = 0;//轮播指针

    public HomePagePresenter() {
        labelRepository = new PriceRangeSourceImpl();
        brandFilter = new BrandRecommendSourceImpl();
        brandRepository = new RecommendBrandRepository();
        serialFilter = new SerialRecommendSourceImpl();
        serialRepository = new RecommendSeriesRepository();
        browseHistoryRepository = new BrowseHistorySourceImpl();
        hotStagesRepository = new HotStagesRepository();
        configRepository = new TopicRecommendSourceImpl();
        carRepository = new CarListFilterApiImpl();
        recommendRepository = new InterestedCarRepository();
        merchantRepository = new GoldMedalMerchantApiImpl();
    }

    /**
     * Without mustLoad, a cached list of three or more entries yields the next three serials
     * immediately, with no request. Otherwise it fetches, resets the rotation and shows the first
     * three; a result that cannot fill three slots is reported as invalid data through showError.
     */
    public void loadSerials(String cityName, int count, Range range, boolean mustLoad) {
        if (!mustLoad) {
            List<CarSerialStats> serialList = pickSerials();
            if (serialList != null && serialList.size() >= 3) {
                getView().onCarSerialStatsLoaded(serialList);
                return;
            }
        }
        // The fallback Observable is built here, while the chain is assembled, using the same
        // arguments. It is subscribed only if the first source emits an error.
        serialRepository.fetchSerialSalesStats(cityName, count, range)
                .onErrorResumeNext(serialFilter.fetchSerialSalesStats(cityName, count, range))
                .subscribeWith(new ApiObserver<List<CarSerialStats>>() {
                    @Override
                    public void onHttpError(String msg) {
                        getView().showError(msg);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        getView().showError(msg);
                    }

                    @Override
                    public void onSuccess(List<CarSerialStats> data) {
                        serialList = data;
                        serialIndex = 0;
                        // This local shadows the field that was just set. It holds only the
                        // three-entry sample, while the field keeps the full list for later
                        // rotations.
                        List<CarSerialStats> serialList = pickSerials();
                        if (serialList == null || serialList.size() < 3) {
                            getView().showError("Invalid data");
                            return;
                        }
                        getView().onCarSerialStatsLoaded(serialList);
                    }
                });
    }

    /**
     * Returns null below three entries; otherwise returns three entries starting at serialIndex.
     * Example: with five serials and index 4, it returns entries 4, 0 and 1 and leaves the index
     * at 2.
     */
    public final List<CarSerialStats> pickSerials() {
        if (serialList != null && serialList.size() >= 3) {
            List<CarSerialStats> serialStatsList = new ArrayList<>(3);
            for (int i = 0; i < 3; i++) {
                // The bounds check skips a slot rather than throwing, so an index outside the list
                // yields fewer than three entries.
                if (serialIndex >= 0 && serialIndex < serialList.size()) {
                    CarSerialStats car = serialList.get(serialIndex);
                    serialStatsList.add(car);
                    serialIndex++;
                    if (serialIndex >= serialList.size()) {
                        serialIndex = 0;
                    }
                }
            }
            return serialStatsList;
        }
        return null;
    }

    /**
     * A full pickBrands result has five entries: four brands plus the placeholder. Both size
     * checks here accept exactly that, so any shorter pick counts as unusable. Failures and short
     * lists go to showEmpty, not showError.
     */
    public void loadBrands(Range range, int count, boolean mustLoad) {
        if (!mustLoad) {
            List<CarBrandInfo> brandList = pickBrands();
            if (brandList != null && brandList.size() > 4) {
                getView().onCarBrandsLoaded(brandList);
                return;
            }
        }
        // As with serials, the fallback source's Observable is created now and subscribed only
        // when the first source errors.
        brandRepository.loadRecommendedBrands(range, count)
                .onErrorResumeNext(brandFilter.loadRecommendedBrands(range, count))
                .subscribeWith(new ApiObserver<List<CarBrandInfo>>() {
                    @Override
                    public void onHttpError(String msg) {
                        getView().showEmpty(msg);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        getView().showEmpty(msg);
                    }

                    @Override
                    public void onSuccess(List<CarBrandInfo> data) {
                        brandList = data;
                        brandIndex = 0;
                        List<CarBrandInfo> brandList = pickBrands();
                        if (brandList == null || brandList.size() < 5) {
                            getView().showEmpty("Invalid data");
                            return;
                        }
                        getView().onCarBrandsLoaded(brandList);
                    }
                });
    }

    /**
     * Merchants whose getSalingNum is 0 are dropped before sampling. If fewer than three remain,
     * pickMerchantSample returns them all. Failures go to showWarning.
     */
    public void loadMerchants(String cityCode) {
        merchantRepository.fetchGoldMedalMerchants(cityCode, 9)
                .toObservable().subscribeWith(new ApiObserver<List<GoldMedalMerchantEntity>>() {
                    @Override
                    public void onHttpError(String msg) {
                        getView().showWarning(msg);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        getView().showWarning(msg);
                    }

                    @Override
                    public void onSuccess(List<GoldMedalMerchantEntity> data) {
                        // Removal goes through the iterator because removing inside a for-each
                        // loop would throw ConcurrentModificationException. The received list is
                        // changed in place.
                        Iterator<GoldMedalMerchantEntity> iterator = data.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getSalingNum() == 0) {
                                iterator.remove();
                            }
                        }
                        getView().onGoldMedalMerchantsLoaded(pickMerchantSample(data));
                    }
                });
    }

    /**
     * Returns three merchants starting at merchantIndex, wrapping, when the list has at least
     * three. Otherwise it returns the whole list and leaves the index untouched. The index is kept
     * between loads and restarts at 0 when it lies past the end of the list.
     */
    public final List<GoldMedalMerchantEntity> pickMerchantSample(List<GoldMedalMerchantEntity> data) {
        List<GoldMedalMerchantEntity> merchantlist = new ArrayList<>();
        if (CollectionUtils.size(data) >= 3) {
            if (merchantIndex >= data.size()) {
                merchantIndex = 0;
            }
            // Example: with merchantIndex 7 and five merchants left, the index restarts at 0,
            // entries 0, 1 and 2 are returned, and the index ends at 3.
            for (int i = 0; i < 3; i++) {
                if (merchantIndex >= 0 && merchantIndex < data.size()) {
                    GoldMedalMerchantEntity merchantEntity = data.get(merchantIndex);
                    merchantlist.add(merchantEntity);
                    merchantIndex++;
                    if (merchantIndex >= data.size()) {
                        merchantIndex = 0;
                    }
                }
            }
        } else {
            merchantlist.addAll(data);
        }
        return merchantlist;
    }

    /**
     * Returns null below four brands. Otherwise it takes four brands from brandIndex with
     * wrap-around and appends the placeholder, giving five entries. Example: with six brands and
     * index 4, it takes brands 4, 5, 0 and 1 and leaves the index at 2.
     */
    public final List<CarBrandInfo> pickBrands() {
        if (brandList == null || brandList.size() < 4) {
            return null;
        }
        List<CarBrandInfo> result = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            if (brandIndex >= 0 && brandIndex < brandList.size()) {
                CarBrandInfo car = brandList.get(brandIndex);
                result.add(car);
                brandIndex++;
                if (brandIndex >= brandList.size()) {
                    brandIndex = 0;
                }
            }
        }
        // trailing placeholder entry marked with brand id -1
        CarBrandInfo moreBrandInfo = new CarBrandInfo();
        moreBrandInfo.brand = -1;
        result.add(moreBrandInfo);
        return result;
    }

    /**
     * Failures go to showNotice. A successful result is passed to the view without any checks.
     */
    public void loadBrowseHistory() {
        browseHistoryRepository.loadBrowseHistory()
                .subscribeWith(new ApiObserver<BrowseHistory>() {
                    @Override
                    public void onHttpError(String msg) {
                        getView().showNotice(msg);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        getView().showNotice(msg);
                    }

                    @Override
                    public void onSuccess(BrowseHistory data) {
                        getView().onBrowseHistoryLoaded(data);
                    }
                });
    }

    /**
     * Collects the car ids from up to ten local browse-history entries, passes them through
     * ListUtils.distinct, joins them with commas and sends that string with the request. With no
     * history the string is empty.
     */
    public void loadRecommendCars(String cityName, Range range) {
        List<CarBrowseHistoryEntity> historyList = BrowseHistorySync.getInstance().loadBrowseHistory(10);
        List carids = new ArrayList<>(10);
        if (historyList != null) {
            for (CarBrowseHistoryEntity entity : historyList) {
                carids.add(entity.carid);
            }
        }
        String carIds = TextUtils.join(",", ListUtils.distinct(carids));
        recommendRepository.loadCarList(cityName, carIds, range)
                .subscribeWith(new ApiObserver<List<CarInfo>>() {
                    @Override
                    public void onHttpError(String msg) {
                        // These results are appended through onCarsAppended, and their failures
                        // have a separate callback from the main car list.
                        getView().onCarsAppendedError(msg);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        getView().onCarsAppendedError(msg);
                    }

                    @Override
                    public void onSuccess(List<CarInfo> data) {
                        getView().onCarsAppended(data);
                    }
                });
    }

    /**
     * Passes 18 as the count argument and shows a six-car sample of what returns. Failures go to
     * showLoading.
     */
    public void loadCars(String cityCode, Range range) {
        carRepository.loadCarsByFilter(cityCode, 18, range)
                .subscribeWith(new ApiObserver<List<CarInfo>>() {
                    @Override
                    public void onHttpError(String msg) {
                        getView().showLoading(msg);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        getView().showLoading(msg);
                    }

                    @Override
                    public void onSuccess(List<CarInfo> data) {
                        getView().onCarsLoaded(pickCarSample(data));
                    }
                });
    }

    public void loadHotStages(String cityName, Range range) {
        hotStagesRepository.fetchHotStages(cityName, range)
                .subscribeWith(new ApiObserver<HotStages>() {
                    @Override
                    public void onHttpError(String msg) {
                        getView().showHotStagesError(msg);

                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        getView().showHotStagesError(msg);
                    }

                    @Override
                    public void onSuccess(HotStages data) {
                        // A null result, or one with an empty car list, is reported as "No Data",
                        // so onHotStagesLoaded only receives a non-empty car list.
                        if (data != null && !CollectionUtils.isEmpty(data.getCarList())) {
                            getView().onHotStagesLoaded(data);
                        } else {
                            getView().showHotStagesError("No Data");
                        }
                    }
                });
    }

    /**
     * Uses the same rotation as merchants, but with six entries. An index past the end restarts at
     * 0, and a list of fewer than six is returned whole without moving the index. Example: with
     * eight cars and index 5, it returns 5, 6, 7, 0, 1 and 2 and leaves the index at 3.
     */
    public final List<CarInfo> pickCarSample(List<CarInfo> data) {
        List<CarInfo> result = new ArrayList<>();
        if (data != null && data.size() >= 6) {
            if (carIndex >= data.size()) {
                carIndex = 0;
            }
            for (int i = 0; i < 6; i++) {
                if (carIndex >= 0 && carIndex < data.size()) {
                    CarInfo car = data.get(carIndex);
                    result.add(car);
                    carIndex++;
                    if (carIndex >= data.size()) {
                        carIndex = 0;
                    }
                }
            }
        } else {
            result.addAll(data);
        }
        return result;
    }

    public void loadConfig() {
        // Topic recommendations go to onInterestedCarsLoaded, and failures go to showDialog.
        configRepository.loadTopics().subscribeWith(new ApiObserver<TopicRecommendListHolder>() {
            @Override
            public void onHttpError(String msg) {
                getView().showDialog(msg);
            }

            @Override
            public void onApiError(int code, String msg) {
                getView().showDialog(msg);
            }

            @Override
            public void onSuccess(TopicRecommendListHolder data) {
                getView().onInterestedCarsLoaded(data);
            }
        });
    }

    /**
     * mustLoad is passed straight to the source. A holder with fewer than seven items, or with no
     * item list, is reported through showPrompt instead of onAddClueSuccess.
     */
    public void loadLabels(boolean mustLoad) {
        labelRepository.loadPriceRanges(mustLoad)
                .subscribeWith(new ApiObserver<ObjectListHolder2>() {
                    @Override
                    public void onHttpError(String msg) {
                        getView().showPrompt(msg);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        getView().showPrompt(msg);
                    }

                    @Override
                    public void onSuccess(ObjectListHolder2 data) {
                        if (data != null && data.getItems() != null
                                && data.getItems().size() >= 7) {
                            getView().onAddClueSuccess(data);
                        } else {
                            getView().showPrompt("Invalid label list");
                        }

                    }
                });
    }

    /**
     * Loads labels with mustLoad set only when the check returns TRUE. A false result, a null
     * result or any failure does nothing, because both error callbacks are empty.
     */
    public void checkThenLoadLabels(String guidCode) {
        carRepository.checkDealerSpecial(guidCode)
                .subscribeWith(new ApiObserver<Boolean>() {
                    @Override
                    public void onHttpError(String msg) {
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        // Boolean.TRUE.equals also covers a null result without unboxing it.
                        if (Boolean.TRUE.equals(data)) {
                            loadLabels(true);
                        }
                    }
                });
    }
}
