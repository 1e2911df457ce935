/*
 * Requests the brand group list through CacheRequester's default flow, which is not cache-first,
 * and delivers it as an item list of brand group entities.
 */
package app.request.catalog;

import app.request.ApiListener;
import app.request.CacheRequester;

import app.util.GenericTypeHolder;

import cn.callalin.android.select.car.library.model.entity.AscBrandGroupEntity;
import cn.callalin.android.select.car.library.model.entity.AscItemListHolder;

import java.util.HashMap;
import java.util.Map;

public class BrandGroupRequest extends CacheRequester<AscItemListHolder<AscBrandGroupEntity>> {

    /**
     * Sent only when positive. It starts at 2, so setQueryType(0) or a negative value drops the
     * parameter entirely.
     */
    public int queryType;

    public BrandGroupRequest() {
        queryType = 2;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    @Override
    public String getPath() {
        return "/api/open/brand/get-brand-group-list.htm";
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        if (queryType > 0) {
            params.put("queryType", String.valueOf(queryType));
        }
        return params;
    }

    public void load(ApiListener<AscItemListHolder<AscBrandGroupEntity>> listener) {
        // The anonymous GenericTypeHolder subclass's getType supplies the full generic Type used
        // as dataType, rather than a raw class, for parsing the response's data member.
        request(new CacheCallback<AscItemListHolder<AscBrandGroupEntity>>(listener, new GenericTypeHolder<AscItemListHolder<AscBrandGroupEntity>>() {
        }.getType()));
    }

}
