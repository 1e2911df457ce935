package app.cache.weak;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import app.core.util.ToastUtils;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * Helpers of the comment views: the soft keyboard, resources, colors and simple drawables.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    private static Context context() {
        return CallalinConfig.getContext();
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    public static void hide(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static int getDimen(int dimenRes) {
        return context().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * context().getResources().getDisplayMetrics().density);
    }

    public static void showToast(int resId) {
        ToastUtils.showToast(resId);
    }

    /** A rectangle of the color with corners of the given radius in dp. */
    public static Drawable createRoundDrawable(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dpToPx(radiusDp));
        return drawable;
    }

    /** A background of the normal color that shows the pressed color while pressed. */
    public static Drawable getSelectorDrawable(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[0], new ColorDrawable(normalColor));
        return drawable;
    }

    /** A round avatar of the given size, filled with the color, shown while there is no picture. */
    public static Bitmap createDefaultAvatar(int color, int size) {
        int side = Math.max(1, size);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(side / 2f, side / 2f, side / 2f, paint);
        return bitmap;
    }

    /** Asks for a login when none is there; true when the action has to wait for it. */
    public static boolean checkLogin(String source) {
        return app.common.LoginHelper.requireLogin(source);
    }

    /** A real user has an id. */
    public static boolean isValidUser(String callalinId) {
        return callalinId != null && callalinId.trim().length() > 0;
    }

    /** Opens the community profile of the user. */
    public static void openUserProfile(String callalinId, String avatar, String nickname, String gender) {
        android.app.Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig showConfig =
                new cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig();
        showConfig.setUserInfo(new cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig.UserInfo(callalinId, avatar,
                nickname, cn.callalin.android.account.api.data.Gender.from(gender)));
        app.saturn.navigation.SaturnRouter.openUserProfileWithConfig(activity, showConfig, null);
    }
}
