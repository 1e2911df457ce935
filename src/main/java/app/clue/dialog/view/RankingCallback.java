package app.clue.dialog.view;

import java.util.List;

import app.core.base.view.BaseView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The city ranking page, a page of ranked cars at a time: the first page (replacing the list), the pages
 * after it, whether more pages follow (setLoading), asking past the last page, and the failures (of the first page; of a later page, refused
 * or the network).
 */
public interface RankingCallback extends BaseView {
    void setLoading(boolean isLoading);

    void onRefreshError(int code, String message);

    void onLoadError(String message);

    void onNoMoreData(String message);

    void onLoadCars(int page, int total, List<CarInfo> carInfoList);

    void appendCars(List<CarInfo> carInfoList);

    void onLoadFailed(int errorCode, String message);
}
