/*
 * Loads the cars and recommendations for a comparison screen, and runs keyword searches, handing
 * the results to the CompareView. loadComparison reads both lists from compareModel on a worker
 * thread through CallalinConfig.execute, then posts one task to the UI thread that shows them
 * together. searchCars subscribes to searchApi and forwards only non-empty result lists.
 */
package cn.callalin.drunkremind.android.lib.compare.persenter;

import app.core.base.ApiObserver;
import app.car.remote.CarSearchApiImpl;
import app.car.remote.CompareSource;
import app.car.remote.CompareSourceImpl;
import app.car.remote.SeriesCarSource;
import app.shared.car.lib.android.ui.compare.CompareView;
import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.lib.model.entity.CompareRecommendationEntity;
import cn.callalin.drunkremind.android.model.CarCompareEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

public class ComparePresenter extends BasePresenter<CompareView> {

    public CompareSource compareModel = new CompareSourceImpl();
    public SeriesCarSource searchApi = new CarSearchApiImpl();

    /**
     * 在后台线程读取数据，再回到主线程交给视图
     */
    public void loadComparison() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // Both loads run one after the other on the worker thread, and both must finish
                // before anything is posted to the view.
                final List<CarCompareEntity> compareCars = compareModel.loadCompareCars();
                final List<CompareRecommendationEntity> recommendations = compareModel.loadRecommendations();

                // The view is touched only inside this posted task, and it receives both lists in
                // a single call.
                ToastUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showCompareCars(compareCars, recommendations);
                    }
                });
            }
        });
    }

    public void searchCars(String keyword) {
        searchApi.loadSeriesCars(keyword).subscribe(new ApiObserver<PagingResponse<CarInfo>>() {
            @Override
            public void onApiError(int errorCode, String errorMessage) {

            }

            @Override
            public void onHttpError(String errorMessage) {

            }

            @Override
            public void onSuccess(PagingResponse<CarInfo> response) {
                // A null response or an empty item list leaves the view unchanged, so any earlier
                // search results stay on screen.
                if (response != null && CollectionUtils.isNotEmpty(response.getItemList())) {
                    getView().showSearchResult(response.getItemList());
                }
            }
        });
    }
}
