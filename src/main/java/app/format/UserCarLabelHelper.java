/*
 * Fills up to three coloured tag views under a parent with car labels, and also stores and reads a
 * user name and phone in the app's default SharedPreferences. For labels, bindLabelsWithOption
 * shows one slot per label and builds a white, outlined background in each label's colour. It
 * caches the bound label on the view, so a rebind with the same colour only changes the text.
 */
package app.format;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.core.util.StringUtils;

import cn.callalin.android.optimus.lib.R;
import cn.callalin.drunkremind.android.model.CarLabel;

import java.util.List;

public class UserCarLabelHelper {

    public static void bindLabels(ViewGroup labelParentView, List<CarLabel> carLabels) {
        bindLabelsWithOption(labelParentView, carLabels, false);
    }

    public static void bindLabelsWithOption(ViewGroup labelParentView, List<CarLabel> carLabels, boolean showFirst) {
        // An empty list hides the parent with INVISIBLE, so it keeps its space in the layout.
        if (CollectionUtils.isEmpty(carLabels)) {
            labelParentView.setVisibility(View.INVISIBLE);
            return;
        }
        labelParentView.setVisibility(View.VISIBLE);
        TextView[] textViews = new TextView[]{
                labelParentView.findViewById(R.id.tag1),
                labelParentView.findViewById(R.id.tag2),
                labelParentView.findViewById(R.id.tag3)
        };
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = textViews[i];
            // Slots past the last label are hidden, and labels past the third are never shown.
            // With two labels, for example, tag1 and tag2 are filled and tag3 is hidden.
            if (i > carLabels.size() - 1) {
                textView.setVisibility(View.GONE);
                continue;
            }
            textView.setVisibility(View.VISIBLE);
            CarLabel item = carLabels.get(i);
            // The tag, keyed by the view's own id, holds the label last bound to this view. When
            // that label has the same non-empty colour, the background and text colour are kept as
            // they are.
            CarLabel labelFromTag = (CarLabel) textView.getTag(textView.getId());
            if (labelFromTag != null &&
                    StringUtils.isNotEmpty(labelFromTag.color) && labelFromTag.color.equals(item.color)) {
                textView.setText(item.name);
                continue;
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            // parseColor throws IllegalArgumentException for a colour string it cannot read.
            int color = Color.parseColor(item.color);
            drawable.setStroke(2, strokeColorOf(color));
            drawable.setCornerRadius(DensityUtils.dip2px(2.0f));
            textView.setBackground(drawable);
            textView.setText(item.name);
            textView.setTextColor(color);
            textView.setGravity(Gravity.CENTER);
            textView.setTag(textView.getId(), item);
        }
        // showFirst hides the third slot even when a third label was bound.
        if (showFirst) {
            textViews[2].setVisibility(View.GONE);
        } else if (CollectionUtils.size(carLabels) > 2) {
            textViews[2].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the red, green and blue of the colour and sets alpha to 51 of 255, dropping the input
     * alpha. For 0xFF3366CC that gives argb(51, 51, 102, 204).
     */
    public static int strokeColorOf(int color) {
        int r = (color & 0xff0000) >> 16;
        int g = (color & 0x00ff00) >> 8;
        int b = color & 0x0000ff;
        return Color.argb(51, r, g, b);
    }

    public static void saveUser(Context context, String username, String phone) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putString("KEY_USER_NAME", username)
                .putString("KEY_USER_PHONE", phone)
                .apply();
    }

    /**
     * Missing entries come back as null, and the labels then show empty text.
     */
    public static void showUserInfo(Context context, TextView nameLabel, TextView phoneLabel) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String name = prefs.getString("KEY_USER_NAME", null);
        String phone = prefs.getString("KEY_USER_PHONE", null);
        nameLabel.setText(name);
        phoneLabel.setText(phone);
    }

    public static String getUserPhone(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String phone = prefs.getString("KEY_USER_PHONE", null);
        return phone;
    }

    public static String getUserName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String name = prefs.getString("KEY_USER_NAME", null);
        return name;
    }
}
