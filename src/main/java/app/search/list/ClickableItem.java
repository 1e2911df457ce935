/*
 * Contract for a named item that responds to a click.
 */
package app.search.list;

public interface ClickableItem {

    String getName();

    void onClick();

}
