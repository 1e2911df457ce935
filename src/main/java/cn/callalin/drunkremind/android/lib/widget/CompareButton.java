package cn.callalin.drunkremind.android.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The top bars' way into the car comparison: the word 对比, in the colour of the bar's icons.
 */
public class CompareButton extends AppCompatTextView {

    public CompareButton(Context context) {
        this(context, null);
    }

    public CompareButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setText("对比");
        setGravity(Gravity.CENTER);
    }

    public void setIconColor(int color) {
        setTextColor(color);
    }
}
