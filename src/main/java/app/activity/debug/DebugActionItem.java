package app.activity.debug;

/**
 * A debug row with a button that asks for a text, with an optional hint and default, and hands
 * the confirmed text to its listener.
 */
public class DebugActionItem extends DebugItem<String> {

    public interface OnInputTextListener {
        void onInputConfirmed(String text);
    }

    private final String hint;
    private final String defaultText;
    private final OnInputTextListener listener;

    public DebugActionItem(String title, String actionName, String hint, String defaultText,
                           OnInputTextListener listener) {
        super(title, actionName);
        this.hint = hint;
        this.defaultText = defaultText;
        this.listener = listener;
    }

    public String getHint() {
        return hint;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public OnInputTextListener getListener() {
        return listener;
    }
}
