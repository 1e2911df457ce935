/*
 * Contract for loading a city's car list for a parameter string and a price range. The JetBrains
 * annotations mark every argument and the returned Observable as not null.
 */
package app.car.remote;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;

public interface CarListRemote {

    @NotNull
    Observable<List<CarInfo>> loadCarList(@NotNull String city, @NotNull String parm, @NotNull Range priceRange);
}
