package cn.callalin.android.saturn.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of text items under an optional title; tapping an item closes the dialog and runs the
 * item's action.
 */
public class ListDialog extends Dialog {

    public interface OnItemClickListener {
        void onClick();
    }

    /** A menu item: its text, the colour resource of the text, and its action. */
    public static class ItemData {
        public final String text;
        public final int colorRes;
        public final OnItemClickListener listener;

        public ItemData(String text, int colorRes, OnItemClickListener listener) {
            this.text = text;
            this.colorRes = colorRes;
            this.listener = listener;
        }
    }

    private final String title;
    private final List<ItemData> items;

    public ListDialog(Activity activity, String title, List<ItemData> items) {
        super(activity);
        this.title = title;
        this.items = items == null ? new ArrayList<ItemData>() : items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(0xFF999999);
            titleView.setPadding(padding, padding, padding, padding);
            content.addView(titleView);
        }
        for (final ItemData item : items) {
            TextView itemView = new TextView(getContext());
            itemView.setText(item.text);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (item.colorRes != 0) {
                itemView.setTextColor(getContext().getResources().getColor(item.colorRes));
            }
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (item.listener != null) {
                        item.listener.onClick();
                    }
                }
            });
            content.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
    }
}
