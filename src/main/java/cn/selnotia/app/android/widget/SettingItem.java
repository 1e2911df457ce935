/*
 * A settings row: inflates a layout holding an icon, title, description, switch, arrow, divider
 * and a slot for an extra view into this FrameLayout, then fills them from XML attributes. After
 * construction the public setters change the texts, visibilities, switch state and extra view. The
 * divider and arrow hide with INVISIBLE, keeping their space in the row, while the icon, switch
 * and extra slot hide with GONE.
 */
package cn.selnotia.app.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;

import cn.selnotia.app.android.R;

public class SettingItem extends FrameLayout {

    public ImageView iconView;
    public TextView titleView;
    public FrameLayout extraContainer;
    public TextView descView;
    public SwitchCompat switchView;
    public ImageView arrowView;
    public View dividerView;

    public SettingItem(Context context) {
        super(context);
        // Without attributes each value below falls back to its default unless the theme supplies
        // one: arrow shown, switch hidden, divider invisible, icon hidden and texts empty.
        initView(null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.selnotia__setting_item_layout, this);
        iconView = findViewById(R.id.setting_item_icon);
        titleView = findViewById(R.id.setting_item_title);
        extraContainer = findViewById(R.id.setting_item_extra);
        descView = findViewById(R.id.setting_item_desc);
        switchView = findViewById(R.id.setting_item_switch);
        arrowView = findViewById(R.id.setting_item_arrow);
        dividerView = findViewById(R.id.setting_item_divider);
        findViewById(R.id.setting_item_red_dot);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.Selnotia_SettingItem, 0, 0);
        Drawable icon = typedArray.getDrawable(R.styleable.Selnotia_SettingItem_selnotia__setting_item_icon);
        String title = typedArray.getString(R.styleable.Selnotia_SettingItem_selnotia__setting_item_title);
        String desc = typedArray.getString(R.styleable.Selnotia_SettingItem_selnotia__setting_item_desc);
        boolean showSwitch = typedArray.getBoolean(R.styleable.Selnotia_SettingItem_selnotia__setting_item_show_switch, false);
        boolean showArrow = typedArray.getBoolean(R.styleable.Selnotia_SettingItem_selnotia__setting_item_show_arrow, true);
        boolean showDivider = typedArray.getBoolean(R.styleable.Selnotia_SettingItem_selnotia__setting_item_show_divider, false);

        // A row with no icon attribute drops the icon view entirely.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setVisibility(GONE);
        }

        titleView.setText(title);

        // A null description, when the attribute is absent, leaves the text empty.
        descView.setText(desc);

        setArrowVisible(showArrow);
        setDividerVisible(showDivider);
        setSwitchVisible(showSwitch);
        typedArray.recycle();
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setSwitchVisible(boolean visible) {
        switchView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
    }

    public void setExtraView(View view) {
        // A view already attached elsewhere cannot be added to a second parent, so it, like null,
        // just clears and hides the slot.
        if (view == null || view.getParent() != null) {
            extraContainer.setVisibility(GONE);
            extraContainer.removeAllViews();
            return;
        }
        extraContainer.setVisibility(VISIBLE);
        // Removing first keeps at most one extra view in the slot.
        extraContainer.removeAllViews();
        extraContainer.addView(view);
    }

    /**
     * The listener goes straight to the switch, so setSwitchCheck also triggers it whenever the
     * checked state actually changes.
     */
    public void setOnCheckedChangeListener(@NonNull CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setSwitchCheck(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Takes any View visibility constant, including GONE, unlike setArrowVisible, which picks
     * VISIBLE or INVISIBLE.
     */
    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    /**
     * Resolves the string, then uses the CharSequence overload.
     */
    public void setDesc(@StringRes int resId) {
        setDesc(getResources().getString(resId));
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }
}
