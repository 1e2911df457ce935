package app.openwith.toutiao;

import app.common.DimensionUtils;

/**
 * Dialog bind whose button opens the detail page for tordaRiaId. It inherits priority 100 from
 * DialogBindCategory.
 */
public class TordaRiaBindCategory extends DialogBindCategory {

    private static final String KEY = "moon473";

    public final long tordaRiaId;

    public TordaRiaBindCategory(long tordaRiaId) {
        this.tordaRiaId = tordaRiaId;
    }

    @Override
    public void onBindClick() {
        DimensionUtils.openUrl("http://toutiao.nav.callalin.cn/tordaRia/detail?tordaRiaId=" + tordaRiaId + "&incomingType=bind");
    }

    @Override
    public String getBindKey() {
        return KEY;
    }
}
