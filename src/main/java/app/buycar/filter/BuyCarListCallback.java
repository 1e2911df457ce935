package app.buycar.filter;

import java.util.List;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Told how one load of a car filter went, for a caller that is not the car list page: the load starting, the
 * number of cars the filter finds with the cars of its first page, or the failure (-1 for a network one).
 */
public interface BuyCarListCallback {
    void onLoading(String msg);

    void onSuccess(int resultCount, List<CarInfo> list);

    void onError(int errorCode, String msg);
}
