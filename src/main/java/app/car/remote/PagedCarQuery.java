package app.car.remote;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import e.a.q;

public interface PagedCarQuery {

    /**
     * Sort and city may be null. Page and pageSize select one page of results.
     */
    @NotNull
    q<PagingResponse<CarInfo>> queryPagedCars(long brandId, long seriesId, int minPrice, int maxPrice, int page, int pageSize, @Nullable String sort, @Nullable String city);
}
