/*
 * Adds a page number to the base list parameters for subclasses, which still supply the URL and
 * the response class. page starts at 0, and setPage returns this so calls can be chained.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;

/**
 * 分页请求
 *
 */
public abstract class PagedRequest<T> extends BaseTopicListRequest<T> {
    public int page;

    public PagedRequest() {
        setMethod(0);
        page = 0;
    }

    public PagedRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        params.put("page", page);
    }
}
