package app.activity.debug;

/**
 * A debug row that shows a text.
 */
public class DebugTextItem extends DebugItem<String> {

    public DebugTextItem(String title, String text) {
        super(title, text);
    }
}
