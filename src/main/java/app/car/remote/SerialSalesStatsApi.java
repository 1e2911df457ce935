/*
 * Declares a fetch of CarSerialStats lists for a city code, an integer series id and a Range,
 * delivered as an Observable.
 */
package app.car.remote;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.model.CarSerialStats;

import io.reactivex.Observable;

import java.util.List;

/**
 * 车系统计数据
 */
public interface SerialSalesStatsApi {

    Observable<List<CarSerialStats>> fetchSerialSalesStats(String cityCode, int seriesId, Range range);
}
