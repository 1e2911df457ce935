/*
 * Carries the result of a successful load, the LoadType and the fetched items, to each
 * LoadCompleteListener on the main thread.
 */
package app.loader.data;

import androidx.annotation.RestrictTo;

import cn.callalin.android.toutiao.framework.loader.simple.LoadType;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class LoadCompleteEvent {
    @NotNull
    public final LoadType loadType;
    @NotNull
    public final List<Object> fetchedList;

    public LoadCompleteEvent(@NotNull LoadType loadType,
                             boolean refresh,
                             @NotNull PageModel pageModel,
                             @NotNull List<? extends Object> fetchedList) {
        this.loadType = loadType;
        // The unchecked cast stores the caller's list itself, not a copy, so later changes to that
        // list are visible through getFetchedList.
        this.fetchedList = (List<Object>) fetchedList;
    }

    @NotNull
    public final List<Object> getFetchedList() {
        return fetchedList;
    }


    @NotNull
    public final LoadType getLoadType() {
        return loadType;
    }
}
