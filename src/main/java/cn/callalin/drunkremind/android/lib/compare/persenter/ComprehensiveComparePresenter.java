/*
 * Keeps the cars chosen for a side-by-side comparison in selectedCars and shows them as
 * overlapping adjacent pairs. compareByIds fetches the cars by id and replaces selectedCars with
 * the response list, then shows both the cars and the pairs from buildPairs. removeCar changes the
 * same list on the UI thread and rebuilds the pairs, so the pairs shown always follow the current
 * list order.
 */
package cn.callalin.drunkremind.android.lib.compare.persenter;

import android.text.TextUtils;

import androidx.core.util.Pair;

import app.core.base.ApiObserver;
import app.car.remote.CarSearchApiImpl;
import app.car.remote.SeriesCarSource;
import app.lib.car.main.feature.compare.contract.ComprehensiveCompareView;
import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComprehensiveComparePresenter extends BasePresenter<ComprehensiveCompareView> {

    public List<CarInfo> selectedCars = new ArrayList<>();
    public SeriesCarSource compareApi = new CarSearchApiImpl();

    /**
     * 相邻车辆两两组成对比对
     */
    public final List<Pair<CarInfo, CarInfo>> buildPairs(List<CarInfo> selectedCars) {
        // A null list is treated like an empty one.
        int size = (selectedCars != null) ? selectedCars.size() : 0;
        if (size == 0) {
            return Collections.emptyList();
        } else {
            List<Pair<CarInfo, CarInfo>> pairList = new ArrayList<>(size);
            // The pairs overlap, so there are size - 1 of them. For example, cars A, B, C give
            // (A,B) and (B,C). A single car gives an empty, modifiable list.
            for (int i = 0; i < size - 1; i++) {
                CarInfo model0 = selectedCars.get(i);
                CarInfo model1 = selectedCars.get(i + 1);
                pairList.add(Pair.create(model0, model1));
            }
            return pairList;
        }
    }

    public void compareByIds(List<String> idList) {
        if (CollectionUtils.isEmpty(idList)) {
            getView().showLoadError("车列表为空");
            return;
        }
        // For example, ids ["1","2","3"] become "1,2,3", which is passed as the search keyword.
        String idSet = TextUtils.join(",", idList);
        compareApi.loadSeriesCars(idSet).subscribe(new ApiObserver<PagingResponse<CarInfo>>() {
            @Override
            public void onApiError(int errorCode, String errorMessage) {
                // Errors reported by the API and HTTP failures go to different view methods.
                getView().showLoadError(errorMessage);
            }

            @Override
            public void onHttpError(String errorMessage) {
                getView().showNetworkError(errorMessage);
            }

            @Override
            public void onSuccess(PagingResponse<CarInfo> response) {
                // Later removals act on this response list directly.
                selectedCars = response.getItemList();

                getView().showCars(selectedCars);
                getView().showComparePairs(buildPairs(selectedCars));
            }
        });
    }

    public void removeCar(final CarInfo car) {
        ToastUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (car != null && selectedCars != null) {
                    // The list must keep at least two cars. With three cars, one removal leaves
                    // two cars and one pair. With two cars, the toast is shown and nothing
                    // changes.
                    if (selectedCars.size() <= 2) {
                        ToastUtils.showToast("请选择至少2辆对比的车辆");

                        return;
                    }

                    // remove matches the car by equals. If the car is not in the list, nothing is
                    // removed, but the view is still refreshed.
                    selectedCars.remove(car);

                    getView().onCarRemoved(selectedCars);
                    getView().showComparePairs(buildPairs(selectedCars));
                }
            }
        });
    }
}
