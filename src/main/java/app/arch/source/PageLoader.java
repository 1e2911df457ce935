package app.arch.source;

import androidx.annotation.Nullable;

import cn.selnotia.app.android.arch.model.CommonPageData;

/**
 * 分页数据加载器。
 * 加载策略由具体的实现类决定。
 *
 * @param <T> 每页数据列表中的元素类型
 */
public interface PageLoader<T> {

    /**
     * 根据分页光标加载一页数据。
     *
     * @param cursor 分页光标，为{@code null}时加载第一页。
     * @return 分页数据
     */
    CommonPageData<T> loadPage(@Nullable String cursor);
}
