package cn.callalin.android.saturn.core.ui;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The "more" button of a title bar and the menu it opens. Subclasses fill the menu each time it
 * is opened, after init.
 */
public class MoreMenu extends FrameLayout {
    public final ImageView imageView;
    public final PopMenu popMenu = new PopMenu();
    public Activity activity;
    public String statName;
    public String userId;
    public boolean keepItems;

    public MoreMenu(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        addView(imageView, new LayoutParams(size, size, Gravity.CENTER));
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Gets the menu ready to be filled for the given page. Unless keepItems is set, the rows of
     * the last time are dropped.
     */
    public void init(Activity activity, boolean keepItems, String statName) {
        this.activity = activity;
        this.keepItems = keepItems;
        this.statName = statName;
        if (!keepItems) {
            popMenu.clear();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public PopMenu getPopMenu() {
        return popMenu;
    }

    public String getStatName() {
        return statName;
    }

    /** The user whose content the menu is about. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
