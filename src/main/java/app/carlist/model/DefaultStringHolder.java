/*
 * Holds one string; the empty default is replaced by whatever the constructor receives, null
 * included.
 */
package app.carlist.model;

public class DefaultStringHolder {
    public String text = "";

    public DefaultStringHolder(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
