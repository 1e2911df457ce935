package cn.callalin.android.wallet.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.core.util.ToastUtils;
import form.validation.rule.InputValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's text input: it holds rules its text must keep and tells the first one broken in a
 * toast.
 */
public class WalletEditText extends AppCompatEditText {
    private final List<InputValidator> validators = new ArrayList<>();

    public WalletEditText(Context context) {
        super(context);
    }

    public WalletEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addValidator(InputValidator validator) {
        validators.add(validator);
    }

    /**
     * Checks every rule in the order they were added, showing the message of the first one
     * broken.
     */
    public boolean validate() {
        return checkInput(true);
    }

    public boolean checkInput(boolean showError) {
        for (InputValidator validator : validators) {
            if (!validator.isValid(this)) {
                if (showError) {
                    ToastUtils.show(validator.getErrorMessage());
                }
                return false;
            }
        }
        return true;
    }
}
