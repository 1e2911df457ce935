package app.debug.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.common.DimensionUtils;
import app.common.LoginHelper;
import app.answer.share.FileUtils;
import app.core.util.ToastUtils;
import app.net.model.FetchResponse;
import app.saturn.stats.SaturnStats;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.UpdateUserInfo;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.topic.CarVote;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

/**
 * Helpers of the community pages: sizes and resources, the soft keyboard, the state of an
 * activity, tinting, and small formats.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    private static Context context() {
        return CallalinConfig.getContext();
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * context().getResources().getDisplayMetrics().density);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    /** Gives an icon of the navigation bar room around it: 8dp on each side. */
    public static void applyPadding(View view) {
        int padding = dp2px(8);
        view.setPadding(padding, padding, padding, padding);
    }

    /** Lays the strip's tabs out across the screen's width. */
    public static void applyTabStripLayout(Context context, PagerSlidingTabStrip tabStrip) {
        tabStrip.spreadTabs(context.getResources().getDisplayMetrics().widthPixels);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    public static int getDimensionPixelSize(int dimenRes) {
        return context().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getPixelSize(int dimenRes) {
        return getDimensionPixelSize(dimenRes);
    }

    /** A measure spec of exactly the screen's width. */
    public static int widthMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(context().getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY);
    }

    public static int getWidthSpec() {
        return widthMeasureSpec();
    }

    public static void showToast(int resId) {
        ToastUtils.showToast(resId);
    }

    public static void toast(String message) {
        ToastUtils.showToast(message);
    }

    /** Records a statistics event of the community. */
    public static void onEvent(String eventId) {
        if (eventId != null && eventId.length() > 0) {
            SaturnStats.recordEvent(eventId);
        }
    }

    /** Colors an icon (an ImageView's image, or a TextView's drawables) with the color. */
    public static void tint(View view, int color) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else if (view instanceof TextView) {
            for (Drawable drawable : ((TextView) view).getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        } else if (view != null && view.getBackground() != null) {
            view.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void applyTint(View view, int color) {
        tint(view, color);
    }

    /**
     * Gives an icon added to a title bar the title bar's text color.
     */
    public static void applyIconStyle(ImageView icon) {
        tint(icon, ContextCompat.getColor(context(), R.color.core__title_bar_text_color));
    }

    /** Same as applyIconStyle. */
    public static void tintIcon(ImageView icon) {
        applyIconStyle(icon);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    /** True when there is no activity, or it is finishing or destroyed. */
    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isActivityFinished(activity);
    }

    public static boolean isActivityFinishing(Activity activity) {
        return isActivityFinished(activity);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isActivityFinished(activity);
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** True when the time (in milliseconds) falls on today's date. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** The items separated by commas. */
    public static String join(Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    public static String join(Object... items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /** A duration in seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        long hours = s / 3600;
        long minutes = (s % 3600) / 60;
        long rest = s % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%d:%02d", minutes, rest);
    }

    /** The price range of a car in a vote, in 万, as DimensionUtils.formatPriceRange shows it. */
    public static String formatPrice(CarVote vote) {
        return DimensionUtils.formatPriceRange(vote.getMinPrice(), vote.getMaxPrice());
    }

    /** The same as formatPrice, under the name the car vote card calls. */
    public static String getPriceText(CarVote vote) {
        return formatPrice(vote);
    }

    public static void scrollToTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public static void scrollToTop(AbsListView listView) {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    public static void resetListView(AbsListView listView) {
        scrollToTop(listView);
    }

    /**
     * The login checks of community actions: when no user is signed in, the login page opens
     * (the source names the action) and true is returned, so the caller stops.
     */
    public static boolean isBlocked(String source) {
        return LoginHelper.requireLogin(source);
    }

    public static boolean isDisabled(String source) {
        return LoginHelper.requireLogin(source);
    }

    public static boolean shouldIntercept(String source) {
        return LoginHelper.requireLogin(source);
    }

    public static boolean shouldBlock(String source) {
        return LoginHelper.requireLogin(source);
    }

    public static boolean isActionBlocked(String source) {
        return LoginHelper.requireLogin(source);
    }

    public static boolean isLoginRequired(String source) {
        return LoginHelper.requireLogin(source);
    }

    public static boolean checkLogin(String source) {
        return LoginHelper.requireLogin(source);
    }

    public static boolean checkEvent(String source) {
        return LoginHelper.requireLogin(source);
    }

    public static boolean isEmpty(String source) {
        return LoginHelper.requireLogin(source);
    }

    public static boolean requireLogin(String source) {
        return LoginHelper.requireLogin(source);
    }

    public static boolean showLogin(String source) {
        return LoginHelper.requireLogin(source);
    }

    public static boolean isCurrentUser(String userId) {
        return LoginHelper.isCurrentUser(userId);
    }

    /** The signed-in user's id, empty when no one is signed in. */
    public static String getUserId() {
        AuthUser user = AccountManager.getInstance().getUser();
        return user == null || user.getCallalinId() == null ? "" : user.getCallalinId();
    }

    /**
     * The first parameter of the community's page stats: the signed-in user's id, empty when no
     * one is signed in (as the invite page's own events send it).
     */
    public static String getStatParam() {
        return getUserId();
    }

    /**
     * The source parameter of the community's events: the package of the app the community
     * runs in.
     */
    public static String getSource() {
        return context().getPackageName();
    }

    /**
     * Gives an icon put into a navigation bar's panel the look of the bar's own icons: 12dp of
     * padding at each side, the image centred unscaled.
     */
    public static void styleNavigationIcon(ImageView imageView) {
        int padding = dpToPx(12f);
        imageView.setPadding(padding, 0, padding, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    private static final long CLICK_INTERVAL_MS = 1000L;
    private static final Map<String, Long> LAST_CLICKS = new HashMap<String, Long>();

    /** True when the same action was taken less than a second ago, so this repeat is dropped. */
    public static synchronized boolean isFastClick(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(key);
        if (last != null && now - last < CLICK_INTERVAL_MS) {
            return true;
        }
        LAST_CLICKS.put(key, now);
        return false;
    }

    public static boolean isFastDoubleClick(String key) {
        return isFastClick(key);
    }

    public static boolean isRepeatedClick(String key) {
        return isFastClick(key);
    }

    public static boolean isThrottled(String key) {
        return isFastClick(key);
    }

    public static boolean shouldThrottle(String key) {
        return isFastClick(key);
    }

    /** The profile fields of the user, as a profile update sends them. */
    public static UpdateUserInfo toUpdateUserInfo(AuthUser user) {
        UpdateUserInfo info = new UpdateUserInfo();
        info.setNickname(user.getNickname());
        info.setAvatar(user.getAvatar());
        info.setGender(user.getGender());
        info.setBirthday(user.getBirthday());
        info.setCityCode(user.getCityCode());
        info.setCityName(user.getCityName());
        info.setDescription(user.getDescription());
        info.setWeChatUserEntity(user.getWeChatUserEntity());
        return info;
    }

    /** The same as {@link #toUpdateUserInfo}, under the name the profile editor calls. */
    public static UpdateUserInfo toUpdateInfo(AuthUser user) {
        return toUpdateUserInfo(user);
    }

    /**
     * After a page of a fetch-more list: the list keeps asking for pages while the response says
     * more follow.
     */
    public static <T> void handleResult(FetchMoreHelper loadMoreHelper, FetchResponse<T> response) {
        if (loadMoreHelper != null && response != null) {
            loadMoreHelper.setHasMore(response.isHasMore());
        }
    }

    /**
     * Saves the picture at the url to the pictures folder, taking it from the image cache (fetched
     * first when not cached); returns the saved file's path, or null when that failed. Runs off
     * the main thread.
     */
    public static String downloadImage(String url) {
        File file = ImageLoader.getCachedFile(context(), url);
        return FileUtils.saveImage(file, "saturn");
    }

    /**
     * The saved copy of the cached picture at the url, as downloadImage makes it; null when the
     * picture could not be had.
     */
    public static String findCachedPath(String url) {
        return downloadImage(url);
    }

    /**
     * Stops loading the images of a list while it scrolls; the loads wait until they are resumed.
     */
    public static void pauseImageLoad(Context context, AbsListView listView) {
        if (context != null) {
            com.bumptech.glide.Glide.with(context).pauseRequests();
        }
    }
}
