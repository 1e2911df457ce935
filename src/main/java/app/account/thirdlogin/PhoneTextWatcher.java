package app.account.thirdlogin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Keeps the login button enabled only while the phone input holds a full 11-digit mobile number.
 */
public class PhoneTextWatcher implements TextWatcher {
    private final EditText phoneInput;
    private final View okButton;

    public PhoneTextWatcher(EditText phoneInput, View okButton) {
        this.phoneInput = phoneInput;
        this.okButton = okButton;
        okButton.setEnabled(isPhoneNumber(phoneInput.getText()));
    }

    public static boolean isPhoneNumber(CharSequence text) {
        return text != null && text.toString().matches("\\d{11}");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        okButton.setEnabled(isPhoneNumber(phoneInput.getText()));
    }
}
