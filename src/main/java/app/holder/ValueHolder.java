/*
 * Holds one mutable HolderItem value, reachable through the public field or the getter and setter.
 */
package app.holder;

public class ValueHolder<T extends HolderItem> {

    public T value;

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    // Does nothing by default.
    public void clearValue() {

    }

}
