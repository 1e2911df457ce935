package app.openwith.toutiao;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * Priority 1 is the lowest value allowed, and any strategy content is ignored.
 */
public class MinimalBindCategory extends BindCategory {

    public MinimalBindCategory() {
        super(1);
    }

    @Override
    public void handleJson(@Nullable JSONObject json) {

    }

    @Override
    public String getBindKey() {
        return "moon479";
    }

    /**
     * The bind key an article of this category is opened under.
     */
    public String getCategory() {
        return getBindKey();
    }
}
