/*
 * Fetches a comma-separated list of list positions from the strategy and stores it in positions
 * for callers to read. loadAndShow is overridden: it skips the cached and open-with checks and
 * never changes priority. Its result shows whether a new array was parsed.
 */
package app.openwith.toutiao;

import androidx.annotation.Nullable;

import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.moon.MoonManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.entity.AppStrategy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PositionBindCategory extends BindCategory {

    /**
     * Stays null until a non-empty position string is parsed; a later empty or missing value keeps
     * the previous array.
     */
    public int[] positions = null;

    public PositionBindCategory() {
        super(100);
    }

    @Override
    public void handleJson(@Nullable JSONObject json) {
        if (json == null) {
            return;
        }
        String position = json.getString("position");
        if (StringUtils.isEmpty(position)) {
            return;
        }
        String[] split = position.split(",");
        positions = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            try {
                positions[i] = Integer.parseInt(split[i]);
            } catch (Throwable e) {
                // Unparsable entries become -1000; for example "0,x,2" gives [0, -1000, 2], and "
                // 1" with a space also gives -1000.
                positions[i] = -1000;
            }
        }
        reportShown();
    }

    /**
     * 加载并展示
     *
     * @return 是否展示
     */
    @Override
    public boolean loadAndShow() {
        JSONObject jsonObj = null;
        try {
            AppStrategy strategy = MoonManager.getInstance().findStrategy(CallalinConfig.getContext(),
                    1L, createRequest());
            String json = strategy == null ? null : strategy.getContent();
            // The debug default fills in only when the strategy content is empty, whereas the base
            // class always replaces the content in debug.
            if (StringUtils.isEmpty(json) && CallalinConfig.isDebug()) {
                json = getDefaultJson();
            }
            jsonObj = JSON.parseObject(json);

        } catch (Exception e) {
            Logger.log("BindCategory", e.getMessage());
        }
        int[] previous = positions;
        handleJson(jsonObj);
        // A reference comparison: true only when handleJson assigned a fresh array, even if its
        // values equal the old ones.
        return positions != previous;
    }

    @Override
    public String getDefaultJson() {
        return "{\"position\":\"0,1,2,3\"}";
    }

    @Override
    public String getBindKey() {
        return "moon485";
    }
}
