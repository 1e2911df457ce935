package cn.callalin.drunkremind.android.lib.detail.presenter;

import app.car.remote.RankingSource;
import app.core.base.ApiObserver;
import app.core.base.view.BaseView;

import cn.callalin.drunkremind.android.lib.base.mvp.BasePresenter;
import cn.callalin.drunkremind.android.lib.base.RankingPagingResponse;

/**
 * Loads a car's place in its city's ranking: for the car detail (app.clue.dialog.callback.RankingCallback)
 * the count, the place and the first ranked cars; for the ranking page (app.clue.dialog.view.RankingCallback)
 * the ranked cars a page at a time, the cursor of the last page kept for the next, and after each page whether
 * more follow (setLoading).
 */
public class CityRankingPresenter extends BasePresenter<BaseView> {

    public final RankingSource source;
    public String cursor;
    public boolean hasMore;

    public CityRankingPresenter(RankingSource source) {
        this.source = source;
    }

    public void loadCityRanking(String carId) {
        ApiObserver<RankingPagingResponse> observer = new ApiObserver<RankingPagingResponse>() {
            @Override
            public void onSuccess(RankingPagingResponse response) {
                if (getView() instanceof app.clue.dialog.callback.RankingCallback && response != null) {
                    ((app.clue.dialog.callback.RankingCallback) getView()).onRankingLoaded(response.getRankingTotal(), response.getRanking(), response.getItemList());
                }
            }

            @Override
            public void onApiError(int code, String msg) {
                if (getView() instanceof app.clue.dialog.callback.RankingCallback) {
                    ((app.clue.dialog.callback.RankingCallback) getView()).onStatusFailed(code, msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                if (getView() instanceof app.clue.dialog.callback.RankingCallback) {
                    ((app.clue.dialog.callback.RankingCallback) getView()).onNotice(msg);
                }
            }
        };
        source.loadRanking(carId, null).subscribe(observer);
        addDisposable(observer);
    }

    /**
     * The first page, replacing the list.
     */
    public void refresh(String carId) {
        load(carId, null);
    }

    /**
     * The page after the last one loaded; with no more pages, the page is told so.
     */
    public void loadMore(String carId) {
        if (!hasMore) {
            if (getView() instanceof app.clue.dialog.view.RankingCallback) {
                ((app.clue.dialog.view.RankingCallback) getView()).onNoMoreData(null);
            }
            return;
        }
        load(carId, cursor);
    }

    private void load(String carId, final String pageCursor) {
        if (!(getView() instanceof app.clue.dialog.view.RankingCallback)) {
            return;
        }
        final boolean first = pageCursor == null;
        ApiObserver<RankingPagingResponse> observer = new ApiObserver<RankingPagingResponse>() {
            @Override
            public void onSuccess(RankingPagingResponse response) {
                app.clue.dialog.view.RankingCallback view = (app.clue.dialog.view.RankingCallback) getView();
                cursor = response != null ? response.getCursor() : null;
                hasMore = response != null && response.isHasMore();
                if (first) {
                    view.onLoadCars(1, response != null ? response.getTotal() : 0, response != null ? response.getItemList() : null);
                } else {
                    view.appendCars(response != null ? response.getItemList() : null);
                }
                view.setLoading(hasMore);
            }

            @Override
            public void onApiError(int code, String msg) {
                app.clue.dialog.view.RankingCallback view = (app.clue.dialog.view.RankingCallback) getView();
                if (first) {
                    view.onRefreshError(code, msg);
                } else {
                    view.onLoadFailed(code, msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                app.clue.dialog.view.RankingCallback view = (app.clue.dialog.view.RankingCallback) getView();
                if (first) {
                    view.onRefreshError(-1, msg);
                } else {
                    view.onLoadError(msg);
                }
            }
        };
        source.loadRanking(carId, pageCursor).subscribe(observer);
        addDisposable(observer);
    }
}
