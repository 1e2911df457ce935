/*
 * Mutable int box whose equality depends only on value, so two holders with the same value match
 * in hash-based collections.
 */
package app.carlist.model;

public class IntValueHolder {
    public int value;
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals this type.
        if (o == null || IntValueHolder.class != o.getClass()) return false;
        IntValueHolder carIntValue = (IntValueHolder) o;
        return value == carIntValue.value;
    }

    @Override
    public int hashCode() {
        // Using the int itself as the hash keeps it consistent with equals.
        return value;
    }
}
