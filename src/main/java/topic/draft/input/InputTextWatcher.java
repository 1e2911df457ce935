package topic.draft.input;

import android.text.Editable;
import android.text.TextWatcher;

import app.saturn.stats.SaturnStats;

/**
 * Watches a field of the publish page: the first text put into it is counted once in the
 * community's statistics.
 */
public class InputTextWatcher implements TextWatcher {
    public boolean counted;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!counted && s.length() > 0) {
            counted = true;
            SaturnStats.recordEvent("发帖页-输入");
        }
    }
}
