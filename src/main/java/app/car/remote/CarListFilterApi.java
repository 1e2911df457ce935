package app.car.remote;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import e.a.q;

public interface CarListFilterApi {

    q<List<CarInfo>> loadCarsByFilter(String cityCode, int tabId, Range priceRange);

    /**
     * Reports whether dealer special offers should be shown for the city.
     */
    q<Boolean> checkDealerSpecial(String cityCode);
}
