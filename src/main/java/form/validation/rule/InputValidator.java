package form.validation.rule;

import android.widget.EditText;

/**
 * One rule an input's text must keep, with the message shown when it does not.
 */
public abstract class InputValidator {
    private final String errorMessage;

    public InputValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public abstract boolean isValid(EditText editText);
}
