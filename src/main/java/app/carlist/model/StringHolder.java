/*
 * Exposes one public string field, null until assigned directly.
 */
package app.carlist.model;

public class StringHolder {
    public String text;

    public String getText() {
        return text;
    }
}
