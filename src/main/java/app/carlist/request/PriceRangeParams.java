package app.carlist.request;

import cn.callalin.android.optimus.lib.fragment.Range;

import java.util.Map;

/**
 * Puts a price range in 万 into request parameters: minPrice and maxPrice in yuan, an open end left out.
 */
final class PriceRangeParams {

    private PriceRangeParams() {
    }

    static void fill(Range priceRange, Map<String, String> params) {
        if (priceRange == null || Range.isUnlimited(priceRange)) {
            return;
        }
        if (priceRange.from > 0) {
            params.put("minPrice", String.valueOf(priceRange.from * 10000));
        }
        if (priceRange.to != Integer.MAX_VALUE) {
            params.put("maxPrice", String.valueOf(priceRange.to * 10000));
        }
    }
}
