/*
 * Implements HighlightRepository by building a HighlightApi request from the car id, highlight id
 * and city, and returning its Single. carId and city may be null, as the annotations allow, and
 * are passed on unchanged.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.model.entity.HighlightEntity;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.car.remote.HighlightApi;

public final class HighlightApiImpl implements HighlightRepository {

    @NotNull
    @Override
    public Single<HighlightEntity> fetchHighlight(@Nullable String carId, int highlightId, @Nullable String city) {
        Single<HighlightEntity> single = new HighlightApi(carId, highlightId, city).toSingle();
        return single;
    }
}
