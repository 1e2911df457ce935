package cn.callalin.android.saturn.core.view;

/**
 * A user's name in a row: the name, the level badge, then the user's icons (gender, roles,
 * medals), and a placeholder shown when there are no icons to show.
 */
public class UserNameView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.widget.TextView nameView;
    public final android.widget.TextView levelView;
    public final android.widget.LinearLayout iconsView;
    public final android.view.View iconEmptyView;

    public UserNameView(android.content.Context context) {
        this(context, null);
    }

    public UserNameView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        nameView = new android.widget.TextView(context);
        nameView.setSingleLine(true);
        nameView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        nameView.setTextSize(14);
        nameView.setTextColor(0xFF333333);
        addView(nameView);
        levelView = new android.widget.TextView(context);
        levelView.setTextSize(10);
        levelView.setGravity(android.view.Gravity.CENTER);
        levelView.setVisibility(GONE);
        LayoutParams levelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        levelParams.leftMargin = (int) (4 * getResources().getDisplayMetrics().density);
        addView(levelView, levelParams);
        iconsView = new android.widget.LinearLayout(context);
        iconsView.setOrientation(HORIZONTAL);
        iconsView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        addView(iconsView);
        iconEmptyView = new android.view.View(context);
        iconEmptyView.setVisibility(GONE);
        addView(iconEmptyView, new LayoutParams((int) (16 * getResources().getDisplayMetrics().density), 1));
    }

    public android.widget.TextView getLevelView() {
        return levelView;
    }

    public void setUserName(CharSequence name) {
        nameView.setText(name);
    }

    public void setUserNameTextSize(int size) {
        nameView.setTextSize(size);
    }

    /**
     * The colour as the server gives it ("#rrggbb"); an empty or unreadable one keeps the colour.
     */
    public void setUserNameColor(String color) {
        if (color == null || color.length() == 0) {
            return;
        }
        try {
            nameView.setTextColor(android.graphics.Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
            // Not a colour: the name keeps its colour.
        }
    }

    public void clearIcons() {
        iconsView.removeAllViews();
    }

    /**
     * Puts the icon at the given place among the icons (at the end when the place is past them),
     * with the given spacing before it. A clickable icon passes clicks on to the row's listener.
     * Returns the icon's view.
     */
    public android.view.View appendIcon(int index, android.graphics.drawable.Drawable icon, int spacing, boolean clickable) {
        android.widget.ImageView iconView = new android.widget.ImageView(getContext());
        iconView.setImageDrawable(icon);
        iconView.setClickable(clickable);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = spacing;
        iconsView.addView(iconView, Math.min(Math.max(index, 0), iconsView.getChildCount()), params);
        return iconView;
    }

    /**
     * The same for an icon known by its address (a car brand's logo), loaded into the place.
     */
    public android.view.View appendIcon(int index, String iconUrl, int spacing, boolean clickable) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        android.widget.ImageView iconView = new android.widget.ImageView(getContext());
        iconView.setClickable(clickable);
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = spacing;
        iconsView.addView(iconView, Math.min(Math.max(index, 0), iconsView.getChildCount()), params);
        com.bumptech.glide.Glide.with(iconView).load(iconUrl).into(iconView);
        return iconView;
    }

    public void setIconEmptyViewVisible(boolean visible) {
        iconEmptyView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
