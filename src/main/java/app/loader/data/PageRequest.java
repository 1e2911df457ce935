/*
 * Input to DataFetcher.fetch that exposes the PageModel of the page to load; the PageModel is
 * stored by reference, not copied.
 */
package app.loader.data;

import androidx.annotation.RestrictTo;

import cn.callalin.android.toutiao.framework.loader.simple.SimpleLoader;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PageRequest {

    @NotNull
    public final PageModel pageModel;

    public PageRequest(@NotNull PageModel pageModel, @NotNull SimpleLoader me) {
        this.pageModel = pageModel;
    }


    @NotNull
    public final PageModel getPageModel() {
        return pageModel;
    }
}
