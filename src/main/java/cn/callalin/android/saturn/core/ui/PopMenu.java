package cn.callalin.android.saturn.core.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of menu rows, shown under the view that opened it.
 */
public class PopMenu {
    public final List<PopMenuItem> items = new ArrayList<PopMenuItem>();
    public PopupWindow window;

    public void addMenuItem(PopMenuItem item) {
        items.add(item);
    }

    public List<PopMenuItem> getItems() {
        return items;
    }

    public void clear() {
        dismiss();
        items.clear();
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    /** Shows the rows under the anchor, aligned to its right edge. */
    public void showAsWindow(Activity activity, View anchor) {
        if (activity == null || activity.isFinishing() || items.isEmpty()) {
            return;
        }
        dismiss();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (PopMenuItem item : items) {
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOffset = anchor.getWidth() - content.getMeasuredWidth();
        window.showAsDropDown(anchor, xOffset, 0);
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        window = null;
    }
}
