package cn.callalin.android.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A six-digit trade password entered through NumberKeyboardView: one box per digit, showing a
 * dot for each digit typed. A negative number removes the last digit.
 */
public class PasswordView extends LinearLayout {
    public static final int LENGTH = 6;

    public interface PasswordChangeListener {
        void onPasswordChanged(String password);
    }

    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private PasswordChangeListener passwordChangeListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            boxes[i] = box;
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    public void setPasswordChangeListener(PasswordChangeListener passwordChangeListener) {
        this.passwordChangeListener = passwordChangeListener;
    }

    public void appendNumber(int number) {
        if (number < 0) {
            if (password.length() == 0) {
                return;
            }
            password.deleteCharAt(password.length() - 1);
        } else {
            if (password.length() >= LENGTH) {
                return;
            }
            password.append(number % 10);
        }
        refresh();
        notifyChanged();
    }

    public void inputNumber(int number) {
        appendNumber(number);
    }

    public String getPassword() {
        return password.toString();
    }

    public void clear() {
        password.setLength(0);
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "○");
        }
    }

    private void notifyChanged() {
        if (passwordChangeListener != null) {
            passwordChangeListener.onPasswordChanged(password.toString());
        }
    }
}
