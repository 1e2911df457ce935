package cn.callalin.android.saturn.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a PopMenu: an icon and a text. A checked row shows its text highlighted.
 */
public class PopMenuItem extends LinearLayout {
    public static final int TEXT_COLOR = 0xFF333333;
    public static final int CHECKED_TEXT_COLOR = 0xFFFF6B00;

    public String text;
    public int image;
    public boolean checked;

    public final ImageView imageView;
    public final TextView textView;

    public PopMenuItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        setPadding(padding, dp(10), dp(24), dp(10));
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(dp(20), dp(20)));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(TEXT_COLOR);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(10);
        addView(textView, textParams);
        setBackgroundColor(Color.WHITE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public String getText() {
        return text;
    }

    public void setImage(int image) {
        this.image = image;
        if (image != 0) {
            imageView.setImageResource(image);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        textView.setTextColor(checked ? CHECKED_TEXT_COLOR : TEXT_COLOR);
    }

    public boolean isChecked() {
        return checked;
    }
}
