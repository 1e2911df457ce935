package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Observable;

public interface PagedCarQuery {

    /**
     * Order and cursor may be null. Page and pageSize select one page of results.
     */
    @NotNull
    Observable<PagingResponse<CarInfo>> queryPagedCars(long minPrice, long maxPrice, int page, int pageSize, int buyCarType, @Nullable String orderBy, @Nullable String cursor);
}
