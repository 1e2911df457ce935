package app.car.remote;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import e.a.q;

/**
 * Loads cars for a city, a filter parameter string and a price range.
 */
public interface CarListRemote {

    @NotNull
    q<List<CarInfo>> loadCarList(@NotNull String city, @NotNull String parm, @NotNull Range priceRange);
}
