/*
 * Default LoadMoreCondition, which decides from the paging state whether another page should be
 * requested. In page mode it compares the fetched count with the page size; in cursor mode it
 * relies on the server's hasMore.
 */
package app.loader.more;

import androidx.annotation.RestrictTo;

import app.loader.data.LoadMoreCondition;

import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class LoadMoreChecker implements LoadMoreCondition {
    @Override
    public boolean shouldLoadMore(@NotNull PageModel originPageModel,
                                  @NotNull PageModel currentPageModel,
                                  @Nullable List<? extends Object> fetchedList) {
        if (originPageModel.getPageMode() == PageModel.PageMode.PAGE) {
            // On the first page load, a current page of 0 or 1 always allows more. From page 2 on,
            // the count decides: with pageSize 20 and 15 items fetched, 15 < 20 gives false.
            if (originPageModel.getPage() == 0) {
                return currentPageModel.getPage() > 1
                        ? hasEnoughItems(fetchedList, currentPageModel)
                        : true;
            } else {
                return hasEnoughItems(fetchedList, currentPageModel);
            }
        } else if (originPageModel.getCursor() == null) {
            // 首次加载的时候, 不能直接舍弃后续页面的请求
            String nextPageCursor = currentPageModel.getNextPageCursor();
            // On the first cursor load, a null or blank next cursor gives true, whatever hasMore
            // says.
            return nextPageCursor == null || StringsKt.isBlank(nextPageCursor)
                    ? true
                    : currentPageModel.hasMore();
        } else {
            return currentPageModel.hasMore();
        }
    }

    public final boolean hasEnoughItems(List<? extends Object> fetchedList, PageModel currentPageModel) {
        // A null list counts as not enough items.
        return fetchedList != null && fetchedList.size() >= currentPageModel.getPageSize();
    }

}
