package app.activity.debug;

/**
 * One row of the debug menu: a title and a value of the row's kind.
 */
public abstract class DebugItem<T> {
    private final String title;
    private final T value;

    public DebugItem(String title, T value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public T getValue() {
        return value;
    }
}
