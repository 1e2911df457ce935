/*
 * Bind placeholder with key moon7 and priority 100 whose handleJson ignores the JSON, so
 * loadAndShow only updates priority and ruleId and renders nothing.
 */
package app.openwith.toutiao;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class EmptyBindCategory extends BindCategory {

    private static final String KEY = "moon7";

    public EmptyBindCategory() {
        super(100);
    }

    @Override
    public void handleJson(@Nullable JSONObject json) {

    }

    @Override
    public String getBindKey() {
        return KEY;
    }
}
