/*
 * Declares a brand-list fetch for a city code and a FilterParam, typed as an Observable, so the
 * stream may emit more than one list of CarBrandInfo.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarBrandInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * 品牌列表接口
 */
public interface BrandListApi {

    Observable<List<CarBrandInfo>> fetchCarBrands(String cityCode,
                                             FilterParam param);
}
