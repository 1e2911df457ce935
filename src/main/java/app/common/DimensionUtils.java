package app.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import app.core.util.ToastUtils;
import app.core.utils.DensityUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import webview.router.UrlRouterHolder;

/**
 * Helpers of the news and video screens: sizes in pixels, counts, prices and durations as text, ad
 * labels, full screen windows, and the release of image memory when a screen goes.
 */
public final class DimensionUtils {

    private static final Set<Long> CLICKED_ARTICLES = Collections.synchronizedSet(new LinkedHashSet<Long>());

    private DimensionUtils() {
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dipToPx(dp);
    }

    public static int dipToPx(float dp) {
        return DensityUtils.dipToPx(dp);
    }

    public static int dp2px(float dp) {
        return DensityUtils.dipToPx(dp);
    }

    /**
     * A count as short text: below ten thousand as it is, else in 万 with one decimal.
     */
    public static String formatCount(long count) {
        return formatCount(count, "");
    }

    public static String formatCount(long count, String suffix) {
        return formatNumber(count, suffix);
    }

    public static String formatCountWithSuffix(long count, String suffix) {
        return formatNumber(count, suffix);
    }

    public static String formatHitCount(long count) {
        return formatNumber(count, "");
    }

    public static String formatHitCount(long count, String suffix) {
        return formatNumber(count, suffix);
    }

    public static String formatNumber(double value, String suffix) {
        String unit = suffix == null ? "" : suffix;
        if (Math.abs(value) >= 10000) {
            return new DecimalFormat("0.#").format(value / 10000) + "万" + unit;
        }
        return new DecimalFormat("0.##").format(value) + unit;
    }

    /**
     * A value with its unit; null shows as 0.
     */
    public static String formatWithUnit(Float value, String unit) {
        return new DecimalFormat("0.##").format(value == null ? 0F : value) + (unit == null ? "" : unit);
    }

    /**
     * A price in 万 from a lower and an upper price, as formatPriceRange.
     */
    public static String formatWithUnit(Float minPrice, Float maxPrice) {
        return formatPriceRange(minPrice, maxPrice);
    }

    public static String formatPrice(Float minPrice, Float maxPrice) {
        return formatPriceRange(minPrice, maxPrice);
    }

    /**
     * Prices in 万: "min-max万", one price alone when the other is missing or zero, "暂无报价" with none.
     */
    public static String formatPriceRange(Float minPrice, Float maxPrice) {
        DecimalFormat format = new DecimalFormat("0.##");
        boolean hasMin = minPrice != null && minPrice > 0;
        boolean hasMax = maxPrice != null && maxPrice > 0;
        if (hasMin && hasMax && !minPrice.equals(maxPrice)) {
            return format.format(minPrice) + "-" + format.format(maxPrice) + "万";
        }
        if (hasMin) {
            return format.format(minPrice) + "万";
        }
        if (hasMax) {
            return format.format(maxPrice) + "万";
        }
        return "暂无报价";
    }

    /**
     * Meters as "850m" or "1.2km".
     */
    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        return new DecimalFormat("0.#").format(meters / 1000.0) + "km";
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format("%d:%02d:%02d", h, m, s);
        }
        return String.format("%02d:%02d", m, s);
    }

    public static String getAdLabel(AdItemHandler adItem) {
        if (adItem == null || TextUtils.isEmpty(adItem.getAdLabel())) {
            return "广告";
        }
        return adItem.getAdLabel();
    }

    /**
     * Shows the ad's label in the view.
     */
    public static void bindAdLabel(AdItemHandler adItem, TextView labelView) {
        if (labelView == null) {
            return;
        }
        labelView.setText(getAdLabel(adItem));
        labelView.setVisibility(View.VISIBLE);
    }

    public static void bindAdView(AdItemHandler adItem, TextView labelView) {
        bindAdLabel(adItem, labelView);
    }

    /**
     * Shows the ad's label after its title text, when the ad has one.
     */
    public static void bindAdSuffix(AdItemHandler adItem, TextView suffixView) {
        if (suffixView == null) {
            return;
        }
        String label = adItem == null ? null : adItem.getAdLabel();
        suffixView.setText(label == null ? "" : label);
        suffixView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    public static void hideSystemBars(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemBars(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void enterFullScreen(Window window) {
        hideSystemBars(window);
    }

    public static void exitFullScreen(Window window) {
        showSystemBars(window);
    }

    /**
     * Frees the images held in memory, process wide.
     */
    public static void release(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void releaseOnFinish(Context context) {
        release(context);
    }

    public static void releaseOnDestroy(Context context) {
        release(context);
    }

    public static void showToast(String message) {
        ToastUtils.showToast(message);
    }

    public static boolean openUrl(String url) {
        return !TextUtils.isEmpty(url) && UrlRouterHolder.open(url);
    }

    /**
     * Starts the app's launcher screen.
     */
    public static void openMainPage(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String encode(String text, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(text == null ? "" : text, charset);
    }

    /**
     * Whether a channel name was read from the package's meta-data.
     */
    public static boolean isValidChannel(String channel) {
        return !TextUtils.isEmpty(channel) && !TextUtils.isEmpty(channel.trim());
    }

    /**
     * A real name: two to fifteen Chinese characters, a middle dot allowed between them.
     */
    public static boolean isValidName(String name) {
        return name != null && name.trim().matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.trim().length() >= 2
                && name.trim().length() <= 15;
    }

    /**
     * Remembers that the article was opened from a list in this process.
     */
    public static void recordArticleClick(long articleId) {
        CLICKED_ARTICLES.add(articleId);
    }
}
