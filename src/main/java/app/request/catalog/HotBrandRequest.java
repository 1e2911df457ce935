/*
 * Requests the hot brand list, optionally limited by a price range, and delivers it as an item
 * list of brand entities.
 */
package app.request.catalog;

import android.text.TextUtils;

import app.request.ApiListener;
import app.request.CacheRequester;

import app.util.GenericTypeHolder;

import cn.callalin.android.select.car.library.model.entity.AscBrandEntity;
import cn.callalin.android.select.car.library.model.entity.AscItemListHolder;

import java.util.HashMap;
import java.util.Map;

public class HotBrandRequest extends CacheRequester<AscItemListHolder<AscBrandEntity>> {

    /**
     * Both bounds are optional strings. Null or empty leaves the parameter out, so with neither
     * set no price filter is sent.
     */
    public String priceMin;
    public String priceMax;

    @Override
    public String getPath() {
        return "/api/open/brand/get-hot-brand-list.htm";
    }

    public void load(ApiListener<AscItemListHolder<AscBrandEntity>> listener) {
        // The anonymous subclass's getType gives CacheCallback the full generic Type for parsing,
        // since a plain Class could not carry the element type.
        request(new CacheCallback<AscItemListHolder<AscBrandEntity>>(listener, new GenericTypeHolder<AscItemListHolder<AscBrandEntity>>() {
        }.getType()));
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(priceMin)) {
            params.put("priceMin", String.valueOf(priceMin));
        }
        if (!TextUtils.isEmpty(priceMax)) {
            params.put("priceMax", String.valueOf(priceMax));
        }

        return params;
    }

}
