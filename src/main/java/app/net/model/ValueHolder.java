/*
 * Mutable pair of a string value and an int code, open both as public fields and through getters
 * and setters; code starts at 0.
 */
package app.net.model;

public class ValueHolder {
    public String value;

    public int code;

    public ValueHolder() {
    }

    public String getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
