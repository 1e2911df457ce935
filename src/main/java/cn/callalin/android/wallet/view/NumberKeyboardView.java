package cn.callalin.android.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * A digit keyboard for the trade password: keys 1 to 9, 0 and a delete key, which is reported as
 * the number -1.
 */
public class NumberKeyboardView extends GridLayout {
    public static final int DELETE = -1;

    /**
     * Hears the keys; a listener overrides either name.
     */
    public interface KeyboardListener {
        default void onKeyClick(int number) {
        }

        default void onKeyInput(int number) {
            onKeyClick(number);
        }
    }

    private KeyboardListener keyboardListener;

    public NumberKeyboardView(Context context) {
        this(context, null);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        for (int i = 1; i <= 9; i++) {
            addKey(context, String.valueOf(i), i);
        }
        addView(new View(context), keyParams());
        addKey(context, "0", 0);
        addKey(context, "删除", DELETE);
    }

    private void addKey(Context context, String label, final int number) {
        TextView key = new TextView(context);
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        key.setPadding(0, padding, 0, padding);
        key.setGravity(Gravity.CENTER);
        key.setText(label);
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardListener != null) {
                    keyboardListener.onKeyInput(number);
                }
            }
        });
        addView(key, keyParams());
    }

    private LayoutParams keyParams() {
        LayoutParams params = new LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        return params;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }
}
