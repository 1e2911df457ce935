/*
 * Contract for loading one page of items on a worker thread from a PageRequest, which wraps the
 * current PageModel.
 */
package app.loader.data;

import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fetch list of items.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface DataFetcher {

    /**
     * May return null instead of a list, and reports failure through the three declared exception
     * types.
     */
    @WorkerThread
    @Nullable
    public List<Object> fetch(@NotNull PageRequest pageRequest) throws ApiException, HttpException, InternalException;
}
