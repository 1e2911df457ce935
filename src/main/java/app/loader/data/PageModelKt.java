/*
 * Copies every paging field (page, cursor, mode, next cursor, size and hasMore) from one PageModel
 * onto another in place, and returns the target so calls can be chained.
 */
package app.loader.data;

import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import org.jetbrains.annotations.NotNull;

public final class PageModelKt {

    @NotNull
    public static final PageModel copyPageModel(@NotNull PageModel from, @NotNull PageModel to) {
        to.setPage(from.getPage());
        to.setCursor(from.getCursor());
        to.setPageMode(from.getPageMode());
        to.setNextPageCursor(from.getNextPageCursor());
        to.setPageSize(from.getPageSize());
        to.setHasMore(from.hasMore());
        return to;
    }
}
