package app.loader.data;

import androidx.annotation.MainThread;
import androidx.annotation.RestrictTo;

import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Decides after each fetch whether another page should load. A null fetchedList is treated by
 * LoadMoreChecker as not a full page.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LoadMoreCondition {

    /**
     * 此方法在主线程中执行.
     *
     * @param originPageModel  刚调用接口获取数据前的 PageModel
     * @param currentPageModel 后台返回的最新的 分页信息 PageModel
     * @param fetchedList      后台返回的最新的数据列表
     * @return 是否加载更多
     */
    @MainThread
    public boolean shouldLoadMore(@NotNull PageModel originPageModel,
                                  @NotNull PageModel currentPageModel,
                                  @Nullable List<? extends Object> fetchedList);
}
